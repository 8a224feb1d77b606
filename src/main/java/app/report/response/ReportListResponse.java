/*
 * Gson response wrapper that maps the JSON "data" array to ItemTypeSlice objects; getData returns
 * null if the key is missing.
 */
package app.report.response;

import com.google.gson.annotations.SerializedName;
import app.chart.ItemTypeSlice;
import app.rest.response.BaseResponse;

import java.util.ArrayList;

public class ReportListResponse extends BaseResponse {
    @SerializedName(value = "data")
    private ArrayList<ItemTypeSlice> data = null;

    public ArrayList<ItemTypeSlice> getData() {
        return data;
    }
}
