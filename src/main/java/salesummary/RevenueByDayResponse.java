package salesummary;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.reportv2.ReportGroup;

/**
 * Holds the revenue totals with one row per day (ReportGroup); getData returns null until data is
 * set.
 */
public class RevenueByDayResponse extends BaseResponse {
    @SerializedName("data")
    private ReportGroup data = null;

    public ReportGroup getData() {
        return data;
    }
}
