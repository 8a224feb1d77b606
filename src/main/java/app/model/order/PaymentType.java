package app.model.order;

import e8.c_2;

import java.io.Serializable;

/**
 * Kiểu thanh toán.
 */
public class PaymentType implements Serializable {

    /**
     * Payment type value that marks a postpaid payment.
     */
    public static String postpaidType = "POSTPAID";

    @c_2("payment_type")
    private String paymentType;

    public String getPaymentType() {
        return paymentType;
    }
}
