/*
 * Gson model of a fund with its balances, bank details, owning store, user and company ids, and
 * the stores it covers. A single fund is persisted through save, which serializes the whole object
 * to JSON, passes it through ViewUtils.encode and stores it under KEY_FUND; loadFund reads that
 * key back from App storage and reverses the steps. Two copy constructors build a Fund from
 * another Fund or from the smaller FundInfo.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import android.content.Context;
import android.text.TextUtils;

import com.norrevik.fabimanager.app.App;

import app.util2.PrefsStore;
import app.util2.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Fund implements Serializable {

    @SerializedName("id")
    protected String recordId;
    @SerializedName("fund_id")
    protected String fundId;
    @SerializedName("fund_name")
    protected String fundName;
    @SerializedName("fund_type")
    protected String fundType;
    @SerializedName("account_name")
    protected String accountName;
    @SerializedName("bank_number")
    protected String bankNumber;
    @SerializedName("bank_name")
    protected String bankName;

    @SerializedName("balance")
    protected double balance;
    @SerializedName("first_balance")
    protected double firstBalance;

    @SerializedName("status")
    protected String status;
    @SerializedName("description")
    protected String description;
    @SerializedName("bank_uid")
    protected String bankUid;
    @SerializedName("user_uid")
    protected String userUid;

    @SerializedName("store_id")
    protected String storeId;
    @SerializedName("store_uid")
    protected String storeUid;
    @SerializedName("store_name")
    protected String storeName;
    @SerializedName("brand_uid")
    protected String brandUid;
    @SerializedName("company_uid")
    protected String companyUid;
    @SerializedName("bank_id")
    protected String bankId;

    @SerializedName("fund_out_uid")
    protected String fundOutUid;
    @SerializedName("fund_in_uid")
    protected String fundInUid;

    @SerializedName("icon_bank")
    protected int iconBank;

    @SerializedName("background_bank")
    protected int backgroundBank;
    @SerializedName("count_voucher_pending")
    protected int countVoucherPending;
    /**
     * Serialized with the rest of the fund as is_check, so a saved and reloaded fund keeps its
     * checked state.
     */
    @SerializedName("is_check")
    protected boolean checked;
    // danh sach cua hang ap dung cho quy
    @SerializedName("stores")
    protected ArrayList<StoreInfo> stores;

    // anh dai dien quy
    @SerializedName("image")
    protected String image;

    public Fund() {
    }

    /**
     * Copies fields one by one. checked, fundOutUid and fundInUid are not copied and keep their
     * defaults of false and null. stores is assigned, not cloned, so the new fund shares the same
     * list object with the source and changes to that list show in both.
     */
    public Fund(Fund fund) {
        this.recordId = fund.recordId;
        this.fundId = fund.fundId;
        this.fundName = fund.fundName;
        this.fundType = fund.fundType;
        this.accountName = fund.accountName;
        this.bankNumber = fund.bankNumber;
        this.bankName = fund.bankName;
        this.balance = fund.balance;
        this.firstBalance = fund.firstBalance;
        this.status = fund.status;
        this.description = fund.description;
        this.bankUid = fund.bankUid;
        this.userUid = fund.userUid;
        this.storeId = fund.storeId;
        this.storeUid = fund.storeUid;
        this.storeName = fund.storeName;
        this.brandUid = fund.brandUid;
        this.companyUid = fund.companyUid;
        this.bankId = fund.bankId;
        this.iconBank = fund.iconBank;
        this.backgroundBank = fund.backgroundBank;
        this.countVoucherPending = fund.countVoucherPending;
        this.stores = fund.stores;
        this.image = fund.image;
    }

    /**
     * Builds a partial Fund from a FundInfo, carrying over only the ids, name, type, account name
     * and image. bankNumber and bankId, which FundInfo also holds, stay null, and the numeric
     * fields stay 0.
     */
    public Fund(FundInfo fund) {
        this.recordId = fund.recordId;
        this.fundId = fund.fundId;
        this.fundName = fund.fundName;
        this.fundType = fund.fundType;
        this.accountName = fund.accountName;
        this.image = fund.image;
    }

    /**
     * Returns a blank Fund for an empty string, or when decoding or parsing throws, after printing
     * the stack trace. Otherwise it returns whatever Gson produces, which can be null if the
     * decoded text holds no JSON value.
     */
    private static Fund parseFund(String result) {
        Fund fund = new Fund();
        if (!"".equals(result)) {
            try {
                String str = ViewUtils.decode(result);
                fund = new Gson().fromJson(str, Fund.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fund;
    }

    /**
     * Reads the string stored under KEY_FUND with an empty default, so a first run yields a blank
     * Fund instead of failing.
     */
    public static Fund loadFund() {
        String fund_save = App.getInstance().getStorage().getString("KEY_FUND", "");
        return parseFund(fund_save);
    }

    public String getAccountName() {
        return accountName;
    }

    public double getBalance() {
        return balance;
    }

    public String getBankId() {
        return bankId;
    }

    /**
     * When bankName is null or empty this falls back to bankId and also stores that id in
     * bankName. The field is therefore changed by a getter, and a later save writes the id as the
     * name.
     */
    public String getBankName() {
        if (TextUtils.isEmpty(bankName)) {
            bankName = bankId;
        }
        return bankName;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getFundType() {
        return fundType;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getImage() {
        return image;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Serializes all fields, including checked and stores, then encodes the JSON before storing it
     * under the same KEY_FUND key that loadFund reads.
     */
    public void save(Context context) {
        PrefsStore prefs = new PrefsStore(context);
        Gson gson = new Gson();
        String result = gson.toJson(this);
        result = ViewUtils.encode(result);
        prefs.putString("KEY_FUND", result);
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to that
     * list show in this fund.
     */
    public void setStores(ArrayList<StoreInfo> stores) {
        this.stores = stores;
    }
}
