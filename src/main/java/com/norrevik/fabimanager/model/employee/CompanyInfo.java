package com.norrevik.fabimanager.model.employee;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * companyId and recordId are distinct fields and may differ.
 */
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
}
