package app.rest.response;

import com.google.gson.annotations.SerializedName;
import app.model.Category;

import java.util.ArrayList;

/**
 * Holds a Category list; getData and getCategories return the same list, null until data is set.
 */
public class CategoryResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<Category> data = null;

    public CategoryResponse() {
    }

    public ArrayList<Category> getData() {
        return data;
    }

    public ArrayList<Category> getCategories() {
        return data;
    }
}
