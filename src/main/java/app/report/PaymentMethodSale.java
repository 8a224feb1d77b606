package app.report;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class PaymentMethodSale implements Serializable {
    @SerializedName("payment_method_id")
    private String paymentMethodId;

    @SerializedName("payment_method_name")
    private String paymentMethodName;

    /**
     * An int here, while DebtPaymentSale keeps its count as a double.
     */
    @SerializedName("total_count")
    private int totalCount;

    @SerializedName("total_amount")
    private double totalAmount;

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }
}
