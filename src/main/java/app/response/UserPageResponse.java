package app.response;

import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.TableInfo;

import java.util.ArrayList;

public class UserPageResponse extends BaseResponse {

    @e8.c_2("total_pages")
    private int totalPages = 1;

    /**
     * Stays null until filled, so check getData for null before iterating.
     */
    @e8.c_2("data")
    private ArrayList<TableInfo> data = null;

    public ArrayList<TableInfo> getData() {
        return data;
    }

}
