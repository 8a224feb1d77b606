package com.sylario.marketplace.model.orderonline;

import serial.json.e_2;

import e8.c_2;

import java.io.Serializable;

/**
 * The String fields start as "", so their getters return null only after a setter passes null.
 */
public class DmCallBackMoMo implements Serializable {
    @c_2("amount")
    private int amount;

    @c_2("transId")
    private String transId = "";

    @c_2("phoneNumber")
    private String phoneNumber = "";

    @c_2("data")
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
     * Creates a new e_2 on every call.
     */
    public String toJson() {
        e_2 gSon = new e_2();
        return gSon.r(this);
    }
}
