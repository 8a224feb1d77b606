/*
 * Extends BaseResponse with a data list of DateRangeSummaries read from JSON; the list stays null
 * when the key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.DateRangeSummaries;

import java.util.ArrayList;

public class ReviewReportResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<DateRangeSummaries> data = null;

    public ArrayList<DateRangeSummaries> getData() {
        return data;
    }
}
