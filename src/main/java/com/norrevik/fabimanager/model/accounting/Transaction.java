package com.norrevik.fabimanager.model.accounting;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One voucher or transfer record, with many optional fields; most strings start null, but
 * storeName starts as "" and edit and typeVoucherInPos start at 0.
 */
public class Transaction implements Serializable {

    @e8.c_2("id")
    protected String id;
    @e8.c_2("voucher_id")
    protected String voucherId;
    @e8.c_2("account_name")
    protected String accountName;
    @e8.c_2("amount")
    protected double amount;
    @e8.c_2("type")
    protected String type;
    @e8.c_2("voucher_date")
    protected long voucherDate;
    @e8.c_2("description")
    protected String description;
    @e8.c_2("profession_id")
    protected String professionId;
    @e8.c_2("profession_name")
    protected String professionName;
    @e8.c_2("profession_type")
    protected String professionType;
    @e8.c_2("profession_category")
    protected String professionCategory;
    @e8.c_2("profession_uid")
    protected String professionUid;
    @e8.c_2("profession_image")
    protected String professionImage;
    @e8.c_2("profession")
    protected String profession;
    @e8.c_2("edit")
    protected int edit = 0;
    /**
     * Starts as "" so getStoreName never returns null unless a null is set in; storeUid has no
     * such default.
     */
    @e8.c_2("store_name")
    protected String storeName = "";
    @e8.c_2("store_uid")
    protected String storeUid;
    @e8.c_2("month")
    protected long month;
    @e8.c_2("number_month")
    protected int numberMonth;
    @e8.c_2("from_date")
    protected long fromDate;
    @e8.c_2("due_date")
    protected long dueDate;
    @e8.c_2("fund_type")
    protected String fundType;
    @e8.c_2("fund_in_uid")
    protected String fundInUid;
    @e8.c_2("fund_out_uid")
    protected String fundOutUid;
    @e8.c_2("txn_date")
    protected long txnDate;
    @e8.c_2("fund_uid")
    protected String fundUid;
    @e8.c_2("fund_icon")
    protected String fundIcon;
    @e8.c_2("status")
    protected String status;
    @e8.c_2("name")
    protected String name;
    @e8.c_2("phone")
    protected String phone;
    /**
     * fundIn and fundOut hold whole objects, separate from fundInUid and fundOutUid. The setters
     * are independent, so callers must keep each uid and object matching.
     */
    @e8.c_2("fund_in")
    protected FundInfo fundIn;
    @e8.c_2("fund_out")
    protected FundInfo fundOut;
    @e8.c_2("type_voucher_in_pos")
    protected int typeVoucherInPos = 0;
    @e8.c_2("report_month_id")
    protected String reportMonthId;
    @e8.c_2("advanve_uid")
    protected String advanceUid;
    @e8.c_2("shift_uid")
    protected String shiftUid;
    @e8.c_2("revenue_expense_uid")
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
     * Returns the absolute value, so a stored -50000 reads as 50000. setAmount keeps the sign it
     * is given, so the sign is only visible inside this class.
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
       // TextUtils.isEmpty treats null and "" alike. Either is replaced by "ALL" and stored, so
       // the field changes on the first read. TextUtils is an Android class, so this getter needs
       // the Android runtime or a test stub.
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
