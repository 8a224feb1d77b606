package app.rest.response;

import deposit.ItemsByDate;
import e8.c_2;

import java.util.ArrayList;

/**
 * Holds an ItemsByDate list; getData returns null until data is set.
 */
public class ListResponse extends BaseResponse {
    @c_2("data")
    private ArrayList<ItemsByDate> data = null;

    public ListResponse() {
    }

    public ArrayList<ItemsByDate> getData() {
        return data;
    }
}
