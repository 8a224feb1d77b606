package deposit;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import java.util.ArrayList;

/**
 * Deposits grouped by day (DepositGroup); getData returns null until data is set.
 */
public class DepositDaysResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<DepositGroup> data = null;

    public ArrayList<DepositGroup> getData() {
        return data;
    }
}
