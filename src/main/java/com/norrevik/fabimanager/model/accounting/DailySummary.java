/*
 * Summarises one day with its date, total income, total expense and that day's transactions;
 * income and expense come from the input, and this class never recomputes them from the list.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class DailySummary implements Serializable {

    @SerializedName("date")
    protected long date;
    @SerializedName("income")
    protected double income;
    @SerializedName("expense")
    protected double expense;
    @SerializedName("list_transactions")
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
