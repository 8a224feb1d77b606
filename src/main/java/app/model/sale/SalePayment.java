/*
 * Gson model of one payment applied to a sale: the method id and name, a trace number, the amount,
 * a bill state and an order count. Only the method, the trace number and the amount have getters.
 */
package app.model.sale;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class SalePayment implements Serializable {
    @SerializedName("payment_method_id") private String paymentMethodId;
    @SerializedName("payment_method_name") private String paymentMethodName;
    @SerializedName("trace_no") private String traceNo;
    @SerializedName("amount") private double amount;
    @SerializedName("state_action_bill") private int stateActionBill;
    @SerializedName("order_count") private int orderCount;

    public double getAmount() {
        return amount;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public String getTraceNo() {
        return traceNo;
    }
}
