/*
 * Gson-mapped charge response from the payment provider. Its JSON keys are all lowercase, and
 * every value, including the amounts, is held as a String.
 */
package order.model;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ZaloPayChargeResult implements Serializable {
    @SerializedName("returncode")
    private String returnCode;
    @SerializedName("returnmessage")
    private String returnMessage;
    @SerializedName("zptransid")
    private String zpTransId;
    @SerializedName("amount")
    private String amount;
    @SerializedName("discountamount")
    private String discountAmount;
}
