/*
 * Gson model that callers build through setters and that no getter reads back. The setters cover
 * the issue date, amount, note, profession uid, fund uid and supplier phone and uid, which Gson
 * then serializes under the snake_case keys shown.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FundIssue implements Serializable {

    @SerializedName("issue_date")
    protected long issueDate;

    @SerializedName("issue_amount")
    protected double issueAmount;

    @SerializedName("note")
    protected String note;

    @SerializedName("profession_uid")
    protected String professionUid;

    @SerializedName("fund_uid")
    protected String fundUid;

    @SerializedName("supplier_phone")
    protected String supplierPhone;

    @SerializedName("supplier_uid")
    protected String supplierUid;

    @SerializedName("company_id")
    protected String companyId;

    public void setFundUid(String fundUid) {
        this.fundUid = fundUid;
    }

    /**
     * The amount is stored as given, with no check for zero or negative values.
     */
    public void setIssueAmount(double issueAmount) {
        this.issueAmount = issueAmount;
    }

    /**
     * Stores whatever long the caller passes, with no unit conversion, unlike DailyTotal, which
     * multiplies its date by 1000.
     */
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
