/*
 * Extends BaseResponse with a page of StockItem under data, null if absent, and total_pages, which
 * defaults to 1 if absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import stock.StockItem;

import java.util.ArrayList;

public class CampaignPageResponse extends BaseResponse {

    @SerializedName("total_pages")
    private int totalPages = 1;

    @SerializedName("data")
    private ArrayList<StockItem> data = null;

    public ArrayList<StockItem> getData() {
        return data;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
