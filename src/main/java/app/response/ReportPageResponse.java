package app.response;

import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.SaleChangeLog;

import java.util.ArrayList;

public class ReportPageResponse extends BaseResponse {

    /**
     * Defaults to 1, so getTotalPages reports one page when the count is never set.
     */
    @e8.c_2("total_pages")
    private int totalPages = 1;

    @e8.c_2("data")
    private ArrayList<SaleChangeLog> data = null;

    public ArrayList<SaleChangeLog> getData() {
        return data;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
