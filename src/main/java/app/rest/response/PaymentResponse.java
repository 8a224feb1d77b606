package app.rest.response;

import com.google.gson.annotations.SerializedName;
import app.order.CheckoutOrder;

/**
 * Holds one CheckoutOrder; getData returns null until data is set.
 */
public class PaymentResponse extends BaseResponse {
    @SerializedName("data")
    private CheckoutOrder data = null;

    public PaymentResponse() {
    }

    public CheckoutOrder getData() {
        return data;
    }
}
