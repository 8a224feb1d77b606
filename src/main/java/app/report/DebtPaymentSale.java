package app.report;

import java.io.Serializable;

/**
 * Holds debt repayment totals per payment method. totalCount is a double here, while
 * PaymentMethodSale keeps its count as an int.
 */
public class DebtPaymentSale implements Serializable {
    @e8.c_2("payment_method_id")
    private String paymentMethodId;

    @e8.c_2("payment_method_name")
    private String paymentMethodName;

    @e8.c_2("total_count")
    private double totalCount;

    @e8.c_2("total_amount")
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
