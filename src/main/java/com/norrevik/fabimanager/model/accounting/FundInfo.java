/*
 * Gson model holding only a fund's identity fields: ids, name, type, bank number and id, account
 * name and image. Fund(FundInfo) copies from it but leaves bankNumber and bankId behind.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FundInfo implements Serializable {

    @SerializedName("id")
    protected String recordId;
    @SerializedName("fund_id")
    protected String fundId;
    @SerializedName("fund_name")
    protected String fundName;
    @SerializedName("fund_type")
    protected String fundType;
    @SerializedName("bank_number")
    protected String bankNumber;
    @SerializedName("bank_id")
    protected String bankId;
    @SerializedName("account_name")
    protected String accountName;
    @SerializedName("image")
    protected String image;

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
