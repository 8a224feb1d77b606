/*
 * Request body carrying the company and brand identifiers, which Gson writes under the snake_case
 * keys given by their SerializedName annotations.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountingRequest implements Serializable {
    @SerializedName("company_uid")
    protected String companyUid;

    @SerializedName("brand_uid")
    protected String brandUid;

    public void setBrandUid(String brandUid) {
        this.brandUid = brandUid;
    }

    public void setCompanyUid(String companyUid) {
        this.companyUid = companyUid;
    }
}
