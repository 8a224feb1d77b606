/*
 * Extends BaseResponse with a data list of DateRangeReport read from JSON; the list stays null
 * when the key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.DateRangeReport;

import java.util.ArrayList;

public class StoreReportResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<DateRangeReport> data = null;

    public ArrayList<DateRangeReport> getData() {
        return data;
    }
}
