/*
 * Gson model of one dated row inside report lists: tran_date, a date string, the bill total, and
 * gross, discount and net revenue.
 */
package com.norrevik.fabimanager.model.reportv2;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TransactionRecord implements Serializable {

    /**
     * The numeric fields are primitives and default to 0 when a key is missing. Only four of the
     * six fields have getters.
     */
    @SerializedName("tran_date")
    private long tranDate;
    @SerializedName("date")
    private String date;
    @SerializedName("total_bill")
    private double totalBill;
    @SerializedName("revenue_gross")
    private double revenueGross;
    @SerializedName("discount_amount")
    private double discountAmount;
    @SerializedName("revenue_net")
    private double revenueNet;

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
}
