package app.response;

import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.PromotionSummary;

import java.util.ArrayList;

public class CampaignReportResponse extends BaseResponse {
    /**
     * Starts null; callers must handle a null result from getData.
     */
    @e8.c_2("data")
    private ArrayList<PromotionSummary> data = null;

    public ArrayList<PromotionSummary> getData() {
        return data;
    }
}
