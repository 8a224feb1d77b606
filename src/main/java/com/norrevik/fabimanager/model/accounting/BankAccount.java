package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * fundUid starts as "" while the other strings start null; only bankId and image have getters.
 */
public class BankAccount implements Serializable{

    @e8.c_2("bank_id")
    protected String bankId;

    @e8.c_2("bank_number")
    protected String bankNumber;

    @e8.c_2("icon_bank")
    protected int iconBank;

    @e8.c_2("account_name")
    protected String accountName;

    @e8.c_2("image")
    protected String image;

    @e8.c_2("background_bank")
    protected int backgroundBank;

    @e8.c_2("balance")
    protected double balance;

    @e8.c_2("fund_uid")
    private String fundUid = "";

    public String getBankId() {
        return bankId;
    }

    public String getImage() {
        return image;
    }
}
