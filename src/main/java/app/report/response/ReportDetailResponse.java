package app.report.response;

import app.chart.ReportDetail;
import app.json.JsonKey;
import app.rest.response.BaseResponse;

/**
 * data starts as null, so getData can return null if the response fills nothing.
 */
public class ReportDetailResponse extends BaseResponse {
    @JsonKey(value = "data")
    private ReportDetail data = null;

    public ReportDetail getData() {
        return data;
    }
}
