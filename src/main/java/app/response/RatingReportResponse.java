/*
 * Extends BaseResponse with a data list of ItemSalesSummary read from JSON; the list stays null
 * when the key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.ItemSalesSummary;

import java.util.ArrayList;

public class RatingReportResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<ItemSalesSummary> data = null;

    public ArrayList<ItemSalesSummary> getData() {
        return data;
    }
}
