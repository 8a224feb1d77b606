/*
 * Describes one bank account read from JSON: bank id and number, icon and background values held
 * as ints, account name, image, balance and a fund uid. Only the bank id and the image have
 * getters.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class BankAccount implements Serializable{

    @SerializedName("bank_id")
    protected String bankId;

    @SerializedName("bank_number")
    protected String bankNumber;

    @SerializedName("icon_bank")
    protected int iconBank;

    @SerializedName("account_name")
    protected String accountName;

    @SerializedName("image")
    protected String image;

    @SerializedName("background_bank")
    protected int backgroundBank;

    @SerializedName("balance")
    protected double balance;

    @SerializedName("fund_uid")
    private String fundUid = "";

    public String getBankId() {
        return bankId;
    }

    public String getImage() {
        return image;
    }
}
