package salesummary;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.reportv2.ComparisonReport;

/**
 * Holds the sale-summary overview (ComparisonReport); getData returns null until data is set.
 */
public class SummaryResponse extends BaseResponse {
    @SerializedName("data")
    private ComparisonReport data = null;

    public ComparisonReport getData() {
        return data;
    }
}
