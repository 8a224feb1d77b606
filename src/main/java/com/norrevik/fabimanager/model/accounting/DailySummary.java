package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Income and expense totals for one date plus its transactions. The totals are stored as given,
 * not summed from the list, which starts empty and is returned uncopied.
 */
public class DailySummary implements Serializable {

    @e8.c_2("date")
    protected long date;
    @e8.c_2("income")
    protected double income;
    @e8.c_2("expense")
    protected double expense;
    @e8.c_2("list_transactions")
    protected ArrayList<Transaction> listTransactions = new ArrayList<>();

    public long getDate() {
        return date;
    }

    public double getExpense() {
        return expense;
    }

    public double getIncome() {
        return income;
    }

    public ArrayList<Transaction> getListTransactions() {
        return listTransactions;
    }
}
