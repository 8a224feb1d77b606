/*
 * Extends BaseResponse with a data list of PromotionSales read from JSON; the list stays null when
 * the key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.PromotionSales;

import java.util.ArrayList;

public class AnalysisReportResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<PromotionSales> data = null;

    public ArrayList<PromotionSales> getData() {
        return data;
    }
}
