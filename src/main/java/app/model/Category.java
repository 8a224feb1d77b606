/*
 * Maps a category and its subcategory list from JSON; the category name is pushed down to each
 * subcategory whenever the list is read.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("subcategories")
    private ArrayList<Subcategory> subcategories = new ArrayList<>();

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    /**
     * Sets cateName on every entry on each call, then returns the held list itself, not a copy.
     */
    public ArrayList<Subcategory> getSubcategories() {
        for (var item : subcategories) {
            item.setCateName(name);
        }
        return subcategories;
    }
}
