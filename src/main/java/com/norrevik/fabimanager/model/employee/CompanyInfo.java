package com.norrevik.fabimanager.model.employee;

import java.io.Serializable;

/**
 * companyId and recordId are distinct fields and may differ.
 */
public class CompanyInfo implements Serializable {
    @e8.c_2(value = "company_id")
    protected String companyId;

    @e8.c_2(value = "company_name")
    protected String companyName;

    @e8.c_2(value = "id")
    protected String recordId;

    public String getCompanyId() {
        return companyId;
    }

    public String getRecordId() {
        return recordId;
    }
}
