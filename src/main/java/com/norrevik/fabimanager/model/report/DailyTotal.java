/*
 * Gson row with a day's bill count and total amount, plus the date as a string and as a numeric
 * tran_date. Only the numeric date and the two totals have getters.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyTotal implements Serializable {
    @SerializedName("date")
    private String date;

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalBill() {
        return totalBill;
    }

    public long getTranDate() {
        return tranDate;
    }

    @SerializedName("total_bill")
    private double totalBill;

    @SerializedName("tran_date")
    private long tranDate;

    @SerializedName("total_amount")
    private double totalAmount;
}
