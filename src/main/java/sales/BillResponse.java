package sales;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import app.model.sale.Sale;

/**
 * Holds one Sale (a bill looked up by tran_id); getData and getSale return the same object.
 */
public class BillResponse extends BaseResponse {
    @SerializedName("data")
    private Sale data = null;

    public Sale getData() {
        return data;
    }

    public Sale getSale() {
        return data;
    }
}
