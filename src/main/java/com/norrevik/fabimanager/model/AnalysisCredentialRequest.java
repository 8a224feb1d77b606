/*
 * Request body pairing a store, brand and company identifier with an integer credential value;
 * callers fill it only through setters, and Gson writes each field under its annotated key.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnalysisCredentialRequest implements Serializable {
    @SerializedName("store_uid")
    private String storeUid;
    @SerializedName("brand_uid")
    private String brandUid;
    @SerializedName("company_uid")
    private String companyUid;

    /**
     * Primitive int, so it holds 0 until the setter is called, unlike the String fields, which
     * stay null.
     */
    @SerializedName("data_analysis_credential")
    private int dataAnalysisCredential;

    public void setBrandUid(String brandUid) {
        this.brandUid = brandUid;
    }

    public void setCompanyUid(String companyUid) {
        this.companyUid = companyUid;
    }

    public void setDataAnalysisCredential(int dataAnalysisCredential) {
        this.dataAnalysisCredential = dataAnalysisCredential;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }
}
