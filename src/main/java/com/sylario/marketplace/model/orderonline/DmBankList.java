/*
 * Holds one bank account's number, bank name and holder name, which Gson reads from bank_account,
 * bank_name and account_name. It is Serializable, so it can be passed in an Intent or Bundle.
 */
package com.sylario.marketplace.model.orderonline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A bank account that takes transfers for marketplace orders.
 */
public class DmBankList implements Serializable {
    @SerializedName("bank_account")
    private String bankAccount;
    @SerializedName("bank_name")
    private String bankName;
    @SerializedName("account_name")
    private String accountName;

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountName() {
        return accountName;
    }
}
