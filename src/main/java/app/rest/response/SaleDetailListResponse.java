/*
 * Gson model mapping the "data" array to DebtItem objects; getData returns the parsed list, or
 * null when the key is absent, and toString adds the inherited error.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import app.debt.model.DebtItem;

import java.util.ArrayList;

public class SaleDetailListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<DebtItem> data;

    public SaleDetailListResponse() {
    }

    public ArrayList<DebtItem> getData() {
        isReauthRequired();
        return data;
    }

    @Override
    public String toString() {
        return "RestAllDmSaleDetail [data=" + data + "]" + " error " + this.getError();
    }
}
