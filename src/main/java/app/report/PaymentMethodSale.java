package app.report;

import java.io.Serializable;

/**
 * Holds one entry of a report's payment method list. getPaymentMethodName returns the name as
 * stored, with no fallback to the id.
 */
public class PaymentMethodSale implements Serializable {
    @e8.c_2("payment_method_id")
    private String paymentMethodId;

    @e8.c_2("payment_method_name")
    private String paymentMethodName;

    @e8.c_2("total_count")
    private int totalCount;

    @e8.c_2("total_amount")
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
