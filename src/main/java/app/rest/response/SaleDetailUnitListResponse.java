/*
 * Gson model mapping the "data" array to TranSummary records; getData hands back the parsed list,
 * or null if missing, and toString reports it with the error.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.TranSummary;

import java.util.ArrayList;

public class SaleDetailUnitListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<TranSummary> data;

    public SaleDetailUnitListResponse() {
    }

    public ArrayList<TranSummary> getData() {
        isReauthRequired();
        return data;
    }

    @Override
    public String toString() {
        return "RestAllDmSaleDetail [data=" + data + "]" + " error " + this.getError();
    }
}
