package app.response;

import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.ItemType;
import com.norrevik.fabimanager.model.report.ItemSales;

import java.util.ArrayList;

public class OtherDataReportResponse extends BaseResponse {

    @e8.c_2("total_pages")
    private int totalPages = 1;

    /**
     * Starts null like otherData; getData returns null unless a list was assigned.
     */
    @e8.c_2("data")
    private ArrayList<ItemSales> data = null;

    @e8.c_2("other_data")
    private ArrayList<ItemType> otherData = null;

    public ArrayList<ItemSales> getData() {
        return data;
    }
}
