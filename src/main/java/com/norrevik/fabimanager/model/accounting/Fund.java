package com.norrevik.fabimanager.model.accounting;

import android.content.Context;
import android.text.TextUtils;

import com.norrevik.fabimanager.app.App;

import app.util2.PrefsStore;
import app.util2.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fund record as parsed from data; one instance is also kept on the device under "KEY_FUND"
 * through save and loadFund.
 */
public class Fund implements Serializable {

    @e8.c_2("id")
    protected String recordId;
    @e8.c_2("fund_id")
    protected String fundId;
    @e8.c_2("fund_name")
    protected String fundName;
    @e8.c_2("fund_type")
    protected String fundType;
    @e8.c_2("account_name")
    protected String accountName;
    @e8.c_2("bank_number")
    protected String bankNumber;
    @e8.c_2("bank_name")
    protected String bankName;

    @e8.c_2("balance")
    protected double balance;
    @e8.c_2("first_balance")
    protected double firstBalance;

    @e8.c_2("status")
    protected String status;
    @e8.c_2("description")
    protected String description;
    @e8.c_2("bank_uid")
    protected String bankUid;
    @e8.c_2("user_uid")
    protected String userUid;

    @e8.c_2("store_id")
    protected String storeId;
    @e8.c_2("store_uid")
    protected String storeUid;
    @e8.c_2("store_name")
    protected String storeName;
    @e8.c_2("brand_uid")
    protected String brandUid;
    @e8.c_2("company_uid")
    protected String companyUid;
    @e8.c_2("bank_id")
    protected String bankId;

    @e8.c_2("fund_out_uid")
    protected String fundOutUid;
    @e8.c_2("fund_in_uid")
    protected String fundInUid;

    @e8.c_2("icon_bank")
    protected int iconBank;

    @e8.c_2("background_bank")
    protected int backgroundBank;
    @e8.c_2("count_voucher_pending")
    protected int countVoucherPending;
    @e8.c_2("is_check")
    protected boolean checked;
    // danh sach cua hang ap dung cho quy
    @e8.c_2("stores")
    protected ArrayList<StoreInfo> stores;

    // anh dai dien quy
    @e8.c_2("image")
    protected String image;

    public Fund() {
    }

    /**
     * Shallow copy: stores is the same list object as in the source, so changing it changes both.
     * checked, fundOutUid and fundInUid are not copied and keep their defaults of false and null.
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
     * Takes only id, fund id, name, type, account name and image. bankNumber and bankId from
     * FundInfo are not carried over, and balances stay at 0.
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
     * Empty input yields an empty Fund with all defaults. Any failure while decoding or parsing is
     * printed and also yields that empty Fund, so callers never get an exception from here.
     */
    private static Fund parseFund(String result) {
        Fund fund = new Fund();
        if (!"".equals(result)) {
            try {
                String str = ViewUtils.decode(result);
                fund = new d8.e_2().h(str, Fund.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fund;
    }

    /**
     * Reads the string written by save under the same key; an absent entry gives "" and thus an
     * empty Fund.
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
     * Falls back to bankId when the name is null or empty and writes it into bankName, so later
     * calls keep that value even if bankId changes.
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
     * Encoded with ViewUtils.encode, which loadFund undoes with ViewUtils.decode; both steps and
     * the key must stay paired.
     */
    public void save(Context context) {
        PrefsStore prefs = new PrefsStore(context);
        d8.e_2 gson = new d8.e_2();
        String result = gson.r(this);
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

    public void setStores(ArrayList<StoreInfo> stores) {
        this.stores = stores;
    }
}
