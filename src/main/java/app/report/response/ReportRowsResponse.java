/*
 * Gson response wrapper that maps the JSON "data" array to PieSliceData objects; getData returns
 * null if the key is missing.
 */
package app.report.response;

import com.google.gson.annotations.SerializedName;
import app.chart.PieSliceData;
import app.rest.response.BaseResponse;

import java.util.ArrayList;

public class ReportRowsResponse extends BaseResponse {
    @SerializedName(value = "data")
    private ArrayList<PieSliceData> data = null;

    public ArrayList<PieSliceData> getData() {
        return data;
    }
}
