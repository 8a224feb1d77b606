/*
 * Extends BaseResponse with a data list of OrderSummary read from JSON; the list stays null when
 * the key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.OrderSummary;

import java.util.ArrayList;

public class SalesReportResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<OrderSummary> data = null;

    public ArrayList<OrderSummary> getData() {
        return data;
    }
}
