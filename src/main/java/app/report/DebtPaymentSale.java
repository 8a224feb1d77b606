/*
 * Holds one payment method's debt payment totals in a shift report. Gson fills the private fields
 * from the snake_case keys named in each annotation, and callers read them back through getters.
 */
package app.report;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class DebtPaymentSale implements Serializable {
    @SerializedName("payment_method_id")
    private String paymentMethodId;

    @SerializedName("payment_method_name")
    private String paymentMethodName;

    @SerializedName("total_count")
    private double totalCount;

    @SerializedName("total_amount")
    private double totalAmount;

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalCount() {
        return totalCount;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }
}
