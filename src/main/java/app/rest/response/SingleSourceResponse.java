/*
 * Gson model holding one ReportMetrics from "data", returned by getData, or null if absent.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import report.metrics.ReportMetrics;

public class SingleSourceResponse extends BaseResponse {
    @SerializedName("data")
    private ReportMetrics data = null;

    public SingleSourceResponse() {
    }

    public ReportMetrics getData() {
        return data;
    }
}
