/*
 * Gson model holding one DebtRecord from "data"; toString prints it together with the inherited
 * error.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import app.debt.model.DebtRecord;

public class SingleDmItemResponse extends BaseResponse {
    @SerializedName("data")
    private DebtRecord data;

    public SingleDmItemResponse() {
    }

    @Override
    public String toString() {
        return "RestDmItem [data=" + data + "]" + " error " + this.getError();
    }
}
