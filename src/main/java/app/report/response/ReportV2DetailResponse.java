/*
 * Gson response wrapper that maps the JSON "data" array to SourceReport objects; getData stays
 * null when the response omits that key.
 */
package app.report.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.reportv2.SourceReport;

import java.util.ArrayList;

public class ReportV2DetailResponse extends BaseResponse {
    @SerializedName(value = "data")
    private ArrayList<SourceReport> data = null;

    public ArrayList<SourceReport> getData() {
        return data;
    }
}
