/*
 * Extends BaseResponse with a data list of ItemTypeSales read from JSON; the list stays null when
 * the key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.ItemTypeSales;

import java.util.ArrayList;

public class CustomerReportResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<ItemTypeSales> data = null;

    public ArrayList<ItemTypeSales> getData() {
        return data;
    }
}
