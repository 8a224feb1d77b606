package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * Payout from a fund, filled through setters and with no getters. companyId has no setter and
 * stays null unless set from parsed data.
 */
public class FundIssue implements Serializable {

    @e8.c_2("issue_date")
    protected long issueDate;

    @e8.c_2("issue_amount")
    protected double issueAmount;

    @e8.c_2("note")
    protected String note;

    @e8.c_2("profession_uid")
    protected String professionUid;

    @e8.c_2("fund_uid")
    protected String fundUid;

    @e8.c_2("supplier_phone")
    protected String supplierPhone;

    @e8.c_2("supplier_uid")
    protected String supplierUid;

    @e8.c_2("company_id")
    protected String companyId;

    public void setFundUid(String fundUid) {
        this.fundUid = fundUid;
    }

    public void setIssueAmount(double issueAmount) {
        this.issueAmount = issueAmount;
    }

    public void setIssueDate(long issueDate) {
        this.issueDate = issueDate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setProfessionUid(String professionUid) {
        this.professionUid = professionUid;
    }

    public void setSupplierPhone(String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }

    public void setSupplierUid(String supplierUid) {
        this.supplierUid = supplierUid;
    }
}
