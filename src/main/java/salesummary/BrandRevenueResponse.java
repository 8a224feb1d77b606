package salesummary;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.reportv2.StoreReport;

import java.util.ArrayList;

/**
 * Holds the revenue totals per store (StoreReport); getData returns null until data is set.
 */
public class BrandRevenueResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<StoreReport> data = null;

    public ArrayList<StoreReport> getData() {
        return data;
    }
}
