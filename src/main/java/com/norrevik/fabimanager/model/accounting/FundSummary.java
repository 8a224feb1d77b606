package com.norrevik.fabimanager.model.accounting;

import android.content.Context;

import com.norrevik.fabimanager.app.App;

import app.util2.EventTracker;
import app.util2.PrefsStore;
import app.util2.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Totals plus fund lists, kept on the device under "KEY_FUND_KTV" through save and loadSummary.
 */
public class FundSummary implements Serializable {

    @e8.c_2("total_money")
    protected double totalMoney;
    @e8.c_2("total_money_cash")
    protected double totalMoneyCash;
    @e8.c_2("total_money_bank")
    protected double totalMoneyBank;

    /**
     * moneyCash and moneyBank have no default and are null unless set from parsed data, while
     * funds starts as an empty list.
     */
    @e8.c_2("money_cash")
    protected ArrayList<Fund> moneyCash;
    @e8.c_2("money_bank")
    protected ArrayList<Fund> moneyBank;
    @e8.c_2("funds")
    protected ArrayList<Fund> funds = new ArrayList<>();

    @e8.c_2("total_balance")
    protected double totalBalance;
    @e8.c_2("count_voucher_pending")
    private int countVoucherPending = 0;
    @e8.c_2("total_lender")
    protected double totalLender = 0;
    @e8.c_2("total_borrow")
    protected double totalBorrow = 0;
    @e8.c_2("financial_statement")
    protected double financialStatement = 0;

    /**
     * Empty input gives a summary with every total at 0. Decode or parse failures are swallowed
     * silently and give the same empty summary.
     */
    private static FundSummary parseSummary(String result) {
        FundSummary fund = new FundSummary();
        if (!"".equals(result)) {
            try {
                String str = ViewUtils.decode(result);
                fund = new d8.e_2().h(str, FundSummary.class);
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
     * Must use the same key and the same encode step that loadSummary undoes with
     * ViewUtils.decode.
     */
    public void save(Context context) {
        PrefsStore prefs = new PrefsStore(context);
        d8.e_2 gson = new d8.e_2();
        String result = gson.r(this);
        result = ViewUtils.encode(result);
        EventTracker.trackAction("Save Usew", "Save User " + result);
        prefs.putString("KEY_FUND_KTV", result);
    }
}
