/*
 * Gson response wrapper that maps the JSON "data" array to PaymentMethodReport objects; getData
 * stays null when the response omits that key.
 */
package app.report.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.reportv2.PaymentMethodReport;

import java.util.ArrayList;

public class ReportV2ListResponse extends BaseResponse {
    @SerializedName(value = "data")
    private ArrayList<PaymentMethodReport> data = null;

    public ArrayList<PaymentMethodReport> getData() {
        return data;
    }
}
