/*
 * Gson-mapped payment details of an order; method and note default to empty strings, and payAmount
 * is 0.0 when missing.
 */
package order.model;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class PaymentInfo implements Serializable {
    @SerializedName("method")
    private String method = "";
    @SerializedName("payAmount")
    private double payAmount;
    @SerializedName("payTime")
    private String payTime;
    @SerializedName("transId")
    private String transId;
    @SerializedName("note")
    private String note = "";


}
