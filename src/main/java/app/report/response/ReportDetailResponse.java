/*
 * Gson response wrapper whose JSON "data" field maps to one ReportDetail, null when the key is
 * absent.
 */
package app.report.response;

import com.google.gson.annotations.SerializedName;
import app.chart.ReportDetail;
import app.rest.response.BaseResponse;

public class ReportDetailResponse extends BaseResponse {
    @SerializedName(value = "data")
    private ReportDetail data = null;

    public ReportDetail getData() {
        return data;
    }
}
