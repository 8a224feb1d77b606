/*
 * Extends BaseResponse with a page of SaleChangeLog under data, null if absent, and total_pages,
 * so getTotalPages returns 1 when the JSON omits that key.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.SaleChangeLog;

import java.util.ArrayList;

public class ReportPageResponse extends BaseResponse {

    @SerializedName("total_pages")
    private int totalPages = 1;

    @SerializedName("data")
    private ArrayList<SaleChangeLog> data = null;

    public ArrayList<SaleChangeLog> getData() {
        return data;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
