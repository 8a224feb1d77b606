package order.model;

import e8.c_2;

import java.io.Serializable;

/**
 * returncode is an int here but a string in ZaloPayChargeResult.
 */
public class ZaloPayOrderResponse implements Serializable {
    @c_2("returncode")
    private int returnCode;
    @c_2("returnmessage")
    private String returnMessage;
    @c_2("zptranstoken")
    private String zpTransToken;
    @c_2("requestId")
    private String requestId;
    @c_2("orderId")
    private String orderId;
    @c_2("appid")
    private String appId = "";
    @c_2("orderurl")
    private String orderUrl  = "";

    /**
     * The transaction token is the only field with a getter.
     */
    public String getZpTransToken() {
        return zpTransToken;
    }

}
