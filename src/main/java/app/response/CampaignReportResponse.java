/*
 * Extends BaseResponse with a data list of PromotionSummary read from JSON; the list stays null
 * when the key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.PromotionSummary;

import java.util.ArrayList;

public class CampaignReportResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<PromotionSummary> data = null;

    public ArrayList<PromotionSummary> getData() {
        return data;
    }
}
