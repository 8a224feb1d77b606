/*
 * Extends BaseResponse with a data list of WeekdayRevenue read from JSON; the list stays null when
 * the key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.WeekdayRevenue;

import java.util.ArrayList;

public class ContentReportResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<WeekdayRevenue> data = null;

    public ArrayList<WeekdayRevenue> getData() {
        return data;
    }
}
