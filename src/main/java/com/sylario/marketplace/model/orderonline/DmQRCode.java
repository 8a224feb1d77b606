package com.sylario.marketplace.model.orderonline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A ZaloPay payment created for an order: the token handed to the ZaloPay SDK.
 */
public class DmQRCode implements Serializable {
    @SerializedName("zptranstoken")
    private String zptranstoken;
    @SerializedName("order_url")
    private String orderUrl;

    public String getZptranstoken() {
        return zptranstoken;
    }

    public String getOrderUrl() {
        return orderUrl;
    }
}
