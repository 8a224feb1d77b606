/*
 * Gson row for one day carrying the bill count, gross, discount and net revenue. It holds the date
 * both as a string ("date") and as a number ("tran_date"). Only the numeric date, bill total,
 * discount and net revenue have getters, and absent numeric keys stay 0.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyRevenueBreakdown implements Serializable {
    @SerializedName("date")
    private String date;

    @SerializedName("total_bill")
    private double totalBill;

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getRevenueNet() {
        return revenueNet;
    }

    public double getTotalBill() {
        return totalBill;
    }

    public long getTranDate() {
        return tranDate;
    }

    @SerializedName("revenue_gross")
    private double revenueGross;

    @SerializedName("discount_amount")
    private double discountAmount;

    @SerializedName("revenue_net")
    private double revenueNet;

    @SerializedName("tran_date")
    private long tranDate;

}
