/*
 * Extends BaseResponse with a data list of DateRangeItems read from JSON; the list stays null when
 * the key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.DateRangeItems;

import java.util.ArrayList;

public class VoucherReportResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<DateRangeItems> data = null;

    public ArrayList<DateRangeItems> getData() {
        return data;
    }
}
