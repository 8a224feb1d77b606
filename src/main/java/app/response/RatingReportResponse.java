package app.response;

import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.ItemSalesSummary;

import java.util.ArrayList;

public class RatingReportResponse extends BaseResponse {
    /**
     * Starts null; callers must handle a null result from getData.
     */
    @e8.c_2("data")
    private ArrayList<ItemSalesSummary> data = null;

    public ArrayList<ItemSalesSummary> getData() {
        return data;
    }
}
