/*
 * Extends BaseResponse with a data list of HourlyRevenue read from JSON; the list stays null when
 * the key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.HourlyRevenue;

import java.util.ArrayList;

public class ConsumerReportResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<HourlyRevenue> data = null;

    public ArrayList<HourlyRevenue> getData() {
        return data;
    }
}
