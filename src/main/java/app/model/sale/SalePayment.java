package app.model.sale;

import java.io.Serializable;

import app.json.JsonKey;

/**
 * One payment line of a sale. The class has no setters, so values reach it only through the
 * JSON-keyed fields.
 */
public class SalePayment implements Serializable {
    @JsonKey("payment_method_id") private String paymentMethodId;
    @JsonKey("payment_method_name") private String paymentMethodName;
    @JsonKey("trace_no") private String traceNo;
    @JsonKey("amount") private double amount;
    @JsonKey("state_action_bill") private int stateActionBill;
    @JsonKey("order_count") private int orderCount;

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
