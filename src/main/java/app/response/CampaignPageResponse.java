package app.response;

import app.rest.response.BaseResponse;

import stock.StockItem;

import java.util.ArrayList;

public class CampaignPageResponse extends BaseResponse {

    /**
     * Defaults to 1, so a response without a page count reads as a single page.
     */
    @e8.c_2("total_pages")
    private int totalPages = 1;

    @e8.c_2("data")
    private ArrayList<StockItem> data = null;

    public ArrayList<StockItem> getData() {
        return data;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
