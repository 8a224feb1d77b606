/*
 * Gson model mapping the "data" array to ItemsByDate groups, returned as parsed, or null if
 * absent.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import deposit.ItemsByDate;

import java.util.ArrayList;

public class ListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<ItemsByDate> data = null;

    public ListResponse() {
    }

    public ArrayList<ItemsByDate> getData() {
        return data;
    }
}
