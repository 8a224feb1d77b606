package sales;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import app.report.ShiftReport;

/**
 * Holds one ShiftReport: the totals of a general report or of one shift's detail.
 */
public class GeneralReportResponse extends BaseResponse {
    @SerializedName("data")
    private ShiftReport data = null;

    public ShiftReport getData() {
        return data;
    }
}
