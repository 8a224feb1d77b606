/*
 * Gson-mapped sales figures for one payment method, with a rank position. setPosition lets callers
 * renumber entries after parsing.
 */
package report.metrics;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class PaymentMethodMetric implements Serializable {

    @SerializedName("payment_method_name")
    private String paymentMethodName;

    @SerializedName("sales")
    private double sales;

    @SerializedName("payment_method_id")
    private String paymentMethodId;

    @SerializedName("total_amount")
    private double totalAmount;

    /**
     * Parsed from JSON and replaceable through setPosition. After a caller reorders the list, it
     * holds whatever value that caller assigned.
     */
    @SerializedName("position")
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
