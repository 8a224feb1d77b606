/*
 * Request body carrying a pin code together with the store, brand and company uids; the fields are
 * set through setters and read only through Gson serialization.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StorePinRequest implements Serializable {
    @SerializedName("store_uid")
    private String storeUid;

    @SerializedName("brand_uid")
    private String brandUid;

    @SerializedName("company_uid")
    private String companyUid;

    @SerializedName("pin_code")
    private String pinCode;

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setBrandUid(String brandUid) {
        this.brandUid = brandUid;
    }

    public void setCompanyUid(String companyUid) {
        this.companyUid = companyUid;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }
}
