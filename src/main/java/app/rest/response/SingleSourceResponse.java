package app.rest.response;

import e8.c_2;
import report.metrics.ReportMetrics;

/**
 * Holds one ReportMetrics; getData returns null until data is set.
 */
public class SingleSourceResponse extends BaseResponse {
    @c_2("data")
    private ReportMetrics data = null;

    public SingleSourceResponse() {
    }

    public ReportMetrics getData() {
        return data;
    }
}
