/*
 * Models one accounting transaction or voucher: amount, type, dates, description, profession,
 * store, fund links, a counterpart name and phone, plus ids that tie it to a report month, shift,
 * advance and revenue-expense record. Most fields have plain getters and setters, filled from JSON
 * or by a caller before sending, but two getters transform what they return: getAmount drops the
 * sign and getProfessionCategory fills in a default. Funds appear both as uids and as nested
 * FundInfo objects for the in and out sides, and each has its own setter.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import java.io.Serializable;

public class Transaction implements Serializable {

    @SerializedName("id")
    protected String id;
    @SerializedName("voucher_id")
    protected String voucherId;
    @SerializedName("account_name")
    protected String accountName;
    /**
     * Stored with its sign as given, but getAmount returns the absolute value, so callers of the
     * getter cannot tell whether it was negative.
     */
    @SerializedName("amount")
    protected double amount;
    @SerializedName("type")
    protected String type;
    @SerializedName("voucher_date")
    protected long voucherDate;
    @SerializedName("description")
    protected String description;
    @SerializedName("profession_id")
    protected String professionId;
    @SerializedName("profession_name")
    protected String professionName;
    @SerializedName("profession_type")
    protected String professionType;
    @SerializedName("profession_category")
    protected String professionCategory;
    @SerializedName("profession_uid")
    protected String professionUid;
    @SerializedName("profession_image")
    protected String professionImage;
    @SerializedName("profession")
    protected String profession;
    @SerializedName("edit")
    protected int edit = 0;
    /**
     * Starts as an empty string, unlike storeUid, so getStoreName returns empty text rather than
     * null when the key is missing.
     */
    @SerializedName("store_name")
    protected String storeName = "";
    @SerializedName("store_uid")
    protected String storeUid;
    @SerializedName("month")
    protected long month;
    @SerializedName("number_month")
    protected int numberMonth;
    @SerializedName("from_date")
    protected long fromDate;
    @SerializedName("due_date")
    protected long dueDate;
    @SerializedName("fund_type")
    protected String fundType;
    @SerializedName("fund_in_uid")
    protected String fundInUid;
    @SerializedName("fund_out_uid")
    protected String fundOutUid;
    @SerializedName("txn_date")
    protected long txnDate;
    @SerializedName("fund_uid")
    protected String fundUid;
    @SerializedName("fund_icon")
    protected String fundIcon;
    @SerializedName("status")
    protected String status;
    @SerializedName("name")
    protected String name;
    @SerializedName("phone")
    protected String phone;
    /**
     * Nested fund details for the incoming side. setFundIn does not touch fundInUid, so the object
     * and the uid are set independently, and the same holds for the outgoing pair.
     */
    @SerializedName("fund_in")
    protected FundInfo fundIn;
    @SerializedName("fund_out")
    protected FundInfo fundOut;
    /**
     * An int that starts at 0 and has no accessor in this class; it is still written out with the
     * other fields when the object is serialized.
     */
    @SerializedName("type_voucher_in_pos")
    protected int typeVoucherInPos = 0;
    @SerializedName("report_month_id")
    protected String reportMonthId;
    /**
     * Gson matches the key written in the annotation, so renaming the field keeps the mapping, but
     * changing the key string changes which input value lands here.
     */
    @SerializedName("advanve_uid")
    protected String advanceUid;
    @SerializedName("shift_uid")
    protected String shiftUid;
    @SerializedName("revenue_expense_uid")
    protected String revenueExpenseUid;

    public String getStatus() {
        return status;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreUid() {
        return storeUid;
    }

    public long getTxnDate() {
        return txnDate;
    }

    public String getType() {
        return type;
    }

    public long getVoucherDate() {
        return voucherDate;
    }

    /**
     * Stores the value as given, sign included; only the getter strips the sign.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public void setFromDate(long fromDate) {
        this.fromDate = fromDate;
    }

    public void setFundIn(FundInfo fundIn) {
        this.fundIn = fundIn;
    }

    public void setFundInUid(String fundInUid) {
        this.fundInUid = fundInUid;
    }

    public void setFundOut(FundInfo fundOut) {
        this.fundOut = fundOut;
    }

    public void setFundOutUid(String fundOutUid) {
        this.fundOutUid = fundOutUid;
    }

    public void setFundUid(String fundUid) {
        this.fundUid = fundUid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfessionUid(String professionUid) {
        this.professionUid = professionUid;
    }

    public void setReportMonthId(String reportMonthId) {
        this.reportMonthId = reportMonthId;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }

    public void setTxnDate(long txnDate) {
        this.txnDate = txnDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVoucherDate(long voucherDate) {
        this.voucherDate = voucherDate;
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * Returns Math.abs of the stored amount, so -150.0 and 150.0 both come back as 150.0. The
     * field itself is unchanged, so serialization keeps the sign.
     */
    public double getAmount() {
        return Math.abs(amount);
    }

    public String getDescription() {
        return description;
    }

    public long getDueDate() {
        return dueDate;
    }

    public int getEdit() {
        return edit;
    }

    public long getFromDate() {
        return fromDate;
    }

    public String getFundIcon() {
        return fundIcon;
    }

    public FundInfo getFundIn() {
        return fundIn;
    }

    public String getFundInUid() {
        return fundInUid;
    }

    public FundInfo getFundOut() {
        return fundOut;
    }

    public String getFundOutUid() {
        return fundOutUid;
    }

    public String getFundType() {
        return fundType;
    }

    public String getFundUid() {
        return fundUid;
    }

    public String getId() {
        return id;
    }

    public long getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfessionCategory() {
       // TextUtils.isEmpty is true for null or a zero-length string; in either case "ALL" is
       // written into the field and returned, so later reads and serialization also see "ALL". A
       // value such as " " is not empty and passes through unchanged.
       if(TextUtils.isEmpty(professionCategory)){
           professionCategory = "ALL";
       }
        return professionCategory;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getProfessionImage() {
        return professionImage;
    }

    public String getProfessionName() {
        return professionName;
    }

    public String getProfessionType() {
        return professionType;
    }

    public String getProfessionUid() {
        return professionUid;
    }

    public String getReportMonthId() {
        return reportMonthId;
    }
}
