/*
 * Gson model holding one DebtItem from "data"; getData returns it, or null without the key, and
 * toString prints it with the error.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import app.debt.model.DebtItem;

public class SingleSaleDetailResponse extends BaseResponse {
    @SerializedName("data")
    private DebtItem data;

    public SingleSaleDetailResponse() {
    }

    public DebtItem getData() {
        isReauthRequired();
        return data;
    }

    @Override
    public String toString() {
        return "RestDmItem [data=" + data + "]" + " error " + this.getError();
    }
}
