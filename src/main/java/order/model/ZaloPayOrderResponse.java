/*
 * Gson-mapped response from creating a payment order. Unlike the charge result, returnCode is an
 * int here. appId and orderUrl default to empty strings, and only the transaction token has a
 * getter.
 */
package order.model;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ZaloPayOrderResponse implements Serializable {
    @SerializedName("returncode")
    private int returnCode;
    @SerializedName("returnmessage")
    private String returnMessage;
    @SerializedName("zptranstoken")
    private String zpTransToken;
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("appid")
    private String appId = "";
    @SerializedName("orderurl")
    private String orderUrl  = "";

    public String getZpTransToken() {
        return zpTransToken;
    }

}
