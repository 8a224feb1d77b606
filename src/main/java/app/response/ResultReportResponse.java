/*
 * Extends BaseResponse with a data list of SourceRevenueSummary read from JSON; the list stays
 * null when the key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.SourceRevenueSummary;

import java.util.ArrayList;

public class ResultReportResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<SourceRevenueSummary> data = null;

    public ArrayList<SourceRevenueSummary> getData() {
        return data;
    }
}
