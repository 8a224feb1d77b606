/*
 * Gson model of all funds at once: grand, cash and bank totals, the Fund lists behind them, and
 * lender, borrow and financial statement totals. Like Fund, it is persisted by serializing to
 * JSON, encoding with ViewUtils.encode and storing under a fixed key, here KEY_FUND_KTV, which
 * loadSummary reads back through App storage and decodes.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import android.content.Context;

import com.norrevik.fabimanager.app.App;

import app.util2.EventTracker;
import app.util2.PrefsStore;
import app.util2.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class FundSummary implements Serializable {

    @SerializedName("total_money")
    protected double totalMoney;
    @SerializedName("total_money_cash")
    protected double totalMoneyCash;
    @SerializedName("total_money_bank")
    protected double totalMoneyBank;

    /**
     * Unlike funds, moneyCash and moneyBank have no initializer, so their getters return null when
     * the response omits them.
     */
    @SerializedName("money_cash")
    protected ArrayList<Fund> moneyCash;
    @SerializedName("money_bank")
    protected ArrayList<Fund> moneyBank;
    @SerializedName("funds")
    protected ArrayList<Fund> funds = new ArrayList<>();

    @SerializedName("total_balance")
    protected double totalBalance;
    @SerializedName("count_voucher_pending")
    private int countVoucherPending = 0;
    @SerializedName("total_lender")
    protected double totalLender = 0;
    @SerializedName("total_borrow")
    protected double totalBorrow = 0;
    @SerializedName("financial_statement")
    protected double financialStatement = 0;

    /**
     * Returns a blank summary for an empty string and keeps that blank summary when decoding or
     * parsing throws, discarding the exception without logging, unlike Fund.parseFund. A
     * successful parse may still return null if the decoded text holds no JSON value.
     */
    private static FundSummary parseSummary(String result) {
        FundSummary fund = new FundSummary();
        if (!"".equals(result)) {
            try {
                String str = ViewUtils.decode(result);
                fund = new Gson().fromJson(str, FundSummary.class);
            } catch (Exception e) {
            }
        }
        return fund;
    }

    public static FundSummary loadSummary() {
        String fund_ktv_save = App.getInstance().getStorage().getString("KEY_FUND_KTV", "");
        return parseSummary(fund_ktv_save);
    }

    public ArrayList<Fund> getMoneyBank() {
        return moneyBank;
    }

    public ArrayList<Fund> getMoneyCash() {
        return moneyCash;
    }

    public double getFinancialStatement() {
        return financialStatement;
    }

    public ArrayList<Fund> getFunds() {
        return funds;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public double getTotalBorrow() {
        return totalBorrow;
    }

    public double getTotalLender() {
        return totalLender;
    }

    /**
     * Records a tracking event first, then stores the encoded JSON under the key that loadSummary
     * reads.
     */
    public void save(Context context) {
        PrefsStore prefs = new PrefsStore(context);
        Gson gson = new Gson();
        String result = gson.toJson(this);
        result = ViewUtils.encode(result);
        EventTracker.trackAction("Save Usew", "Save User");
        prefs.putString("KEY_FUND_KTV", result);
    }
}
