/*
 * Gson response wrapper for a shift report. It carries a transaction list under "data", shift
 * records under "data_shift" and a page count under "total_pages", and exposes each through a
 * getter.
 */
package app.report.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import app.report.ShiftRecord;

import com.norrevik.fabimanager.model.report.TransactionRecord;

import java.util.ArrayList;

public class ShiftReportResponse extends BaseResponse {
    /**
     * Starts at 1, and that value stays when the JSON has no total_pages key.
     */
    @SerializedName(value = "total_pages")
    private int totalPages = 1;
    @SerializedName(value = "data")
    private ArrayList<TransactionRecord> data = null;
    @SerializedName(value = "data_shift")
    private ArrayList<ShiftRecord> dataShift;

    public ArrayList<TransactionRecord> getData() {
        return data;
    }

    public ArrayList<ShiftRecord> getDataShift() {
        return dataShift;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
