/*
 * Holds a payment callback's int amount, transaction id, phone number and data string, and toJson
 * turns the record back into JSON.
 */
package com.sylario.marketplace.model.orderonline;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class DmCallBackMoMo implements Serializable {
    @SerializedName("amount")
    private int amount;

    /**
     * Strings default to "" so a callback missing these keys yields empty strings rather than
     * null.
     */
    @SerializedName("transId")
    private String transId = "";

    @SerializedName("phoneNumber")
    private String phoneNumber = "";

    @SerializedName("data")
    private String data = "";

    public DmCallBackMoMo() {

    }

    public int getAmount() {
        return amount;
    }

    public String getData() {
        return data;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getTransId() {
        return transId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    /**
     * Creates a new Gson on every call.
     */
    public String toJson() {
        // Output keys follow the @SerializedName values, and Gson's default settings leave out any
        // field that has been set to null.
        return new Gson().toJson(this);
    }
}
