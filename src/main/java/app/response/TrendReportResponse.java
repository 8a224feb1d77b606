/*
 * Extends BaseResponse with a data list of ItemClassReport read from JSON; the list stays null
 * when the key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.ItemClassReport;

import java.util.ArrayList;

public class TrendReportResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<ItemClassReport> data = null;

    public ArrayList<ItemClassReport> getData() {
        return data;
    }
}
