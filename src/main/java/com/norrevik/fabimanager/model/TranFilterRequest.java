/*
 * Filter request naming a store, a brand and a company, plus customer phones and transaction ids.
 * Both lists are single String fields, so several values must be combined into one string before
 * the setters are called.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TranFilterRequest implements Serializable {
    @SerializedName("store_uid")
    private String storeUid;

    @SerializedName("brand_uid")
    private String brandUid;

    @SerializedName("company_uid")
    private String companyUid;

    @SerializedName("list_customer_phone")
    private String listCustomerPhone;

    @SerializedName("list_tran_id")
    private String listTranId;

    public void setBrandUid(String brandUid) {
        this.brandUid = brandUid;
    }

    public void setCompanyUid(String companyUid) {
        this.companyUid = companyUid;
    }

    public void setListCustomerPhone(String listCustomerPhone) {
        this.listCustomerPhone = listCustomerPhone;
    }

    public void setListTranId(String listTranId) {
        this.listTranId = listTranId;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }
}
