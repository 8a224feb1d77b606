/*
 * Gson-mapped holder for the payment_type value found in an order's extra_data, plus the postpaid
 * type string.
 */
package app.model.order;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Kiểu thanh toán.
 */
public class PaymentType implements Serializable {

    public static String postpaidType = "POSTPAID";

    @SerializedName("payment_type")
    private String paymentType;

    public String getPaymentType() {
        return paymentType;
    }
}
