/*
 * Wraps a company entry with two identifiers: recordId from "id" and companyId from "company_id".
 * getId, getUid, getCompanyUid and getRecordId all return recordId, while getCode and getCompanyId
 * return companyId.
 */
package com.norrevik.fabimanager.model.employee;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CompanyInfo implements Serializable {
    @SerializedName(value = "company_id")
    protected String companyId;

    @SerializedName(value = "company_name")
    protected String companyName;

    @SerializedName(value = "id")
    protected String recordId;

    public String getCompanyId() {
        return companyId;
    }

    public String getRecordId() {
        return recordId;
    }

    /**
     * The company's uid ("id"), which the API takes as company_uid.
     */
    public String getId() {
        return this.recordId;
    }

    /**
     * Same value as getId; these aliases must keep pointing at the same field.
     */
    public String getUid() {
        return this.recordId;
    }

    public String getCompanyUid() {
        return this.recordId;
    }

    /**
     * The company code shown to users ("company_id").
     */
    public String getCode() {
        return this.companyId;
    }
}
