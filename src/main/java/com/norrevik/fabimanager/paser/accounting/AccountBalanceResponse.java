/*
 * Holds a parsed account balance reply: a list of daily summaries with a page count, the balance,
 * the contact, the expense and income totals, and a report status, each read through its own
 * getter. Only the list getter checks whether the session needs re-authentication before it
 * returns.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.DailySummary;
import com.norrevik.fabimanager.model.accounting.Party;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import app.rest.response.BaseResponse;


import java.util.ArrayList;

public class AccountBalanceResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<DailySummary> data;
    /**
     * Starts at 1, so a reply without total_pages still reports a single page.
     */
    @SerializedName("total_pages")
    private int totalPages = 1;

    @SerializedName("balance")
    protected double balance;
    @SerializedName("contact")
    protected Party contact;
    @SerializedName("total_expense")
    protected double totalExpense;
    @SerializedName("total_income")
    protected double totalIncome;
    /**
     * Keeps "open" when the reply has no status_report key.
     */
    @SerializedName("status_report")
    private String statusReport = "open";

    public double getBalance() {
        return balance;
    }

    /**
     * Logs the employee out through the app instance when the base response flags
     * re-authentication, but still returns the list, which may be null.
     */
    public ArrayList<DailySummary> getData() {
        if (isReauthRequired()){
            EmployeeSession.logout(App.getInstance());
        }
        return data;
    }

    public Party getContact() {
        return contact;
    }

    public double getTotalExpense() {
        return totalExpense;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public String getStatusReport() {
        return statusReport;
    }

    public int getTotalPages() {
        return totalPages;
    }

    @Override
    public String toString() {
        return "RestAllDmSource [data=" + data + "] error " + getError();
    }
}
