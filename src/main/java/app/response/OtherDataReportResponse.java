/*
 * Extends BaseResponse with ItemSales under data and ItemType entries under other_data, both null
 * if absent, plus total_pages, which defaults to 1 when the JSON omits it.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.ItemType;
import com.norrevik.fabimanager.model.report.ItemSales;

import java.util.ArrayList;

public class OtherDataReportResponse extends BaseResponse {

    @SerializedName("total_pages")
    private int totalPages = 1;

    @SerializedName("data")
    private ArrayList<ItemSales> data = null;

    @SerializedName("other_data")
    private ArrayList<ItemType> otherData = null;

    public ArrayList<ItemSales> getData() {
        return data;
    }
}
