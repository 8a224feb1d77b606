package report.metrics;

import java.io.Serializable;

import e8.c_2;

/**
 * Figures for one payment method. position has a setter so it can be reassigned after loading;
 * paymentMethodId and totalAmount have no getters.
 */
public class PaymentMethodMetric implements Serializable {

    @c_2("payment_method_name")
    private String paymentMethodName;

    @c_2("sales")
    private double sales;

    @c_2("payment_method_id")
    private String paymentMethodId;

    @c_2("total_amount")
    private double totalAmount;

    @c_2("position")
    private int position;

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public int getPosition() {
        return position;
    }

    public double getSales() {
        return sales;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
