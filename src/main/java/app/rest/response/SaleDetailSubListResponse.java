/*
 * Gson model mapping the "data" array to CustomerDebtItem objects; getData returns that list, or
 * null without the key, and toString appends the inherited error.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import app.debt.model.CustomerDebtItem;

import java.util.ArrayList;

public class SaleDetailSubListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<CustomerDebtItem> data;

    public SaleDetailSubListResponse() {
    }

    public ArrayList<CustomerDebtItem> getData() {
        isReauthRequired();
        return data;
    }

    @Override
    public String toString() {
        return "RestAllDmSaleDetail [data=" + data + "]" + " error " + this.getError();
    }
}
