/*
 * Extends BaseResponse with a data list of StoreRevenue read from JSON; the list stays null when
 * the key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.StoreRevenue;

import java.util.ArrayList;

public class OperationReportResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<StoreRevenue> data = null;

    public ArrayList<StoreRevenue> getData() {
        return data;
    }
}
