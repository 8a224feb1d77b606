package app.response;

import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.AreaInfo;

import java.util.ArrayList;

public class ItemPageResponse extends BaseResponse {

    @e8.c_2("total_pages")
    private int totalPages = 1;

    /**
     * Stays null until filled, so check getData for null before iterating.
     */
    @e8.c_2("data")
    private ArrayList<AreaInfo> data = null;

    public ArrayList<AreaInfo> getData() {
        return data;
    }

}
