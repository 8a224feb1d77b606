/*
 * Gson row for one day's item sales, holding the date as both a long ("tran_date") and a string
 * ("date"). Getters expose the numeric date, quantity, net revenue and discount. The string date
 * and gross revenue are read only by Gson.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailySalesDetail implements Serializable {
    @SerializedName("tran_date")
    private long tranDate;

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getQuantitySold() {
        return quantitySold;
    }

    public double getRevenueNet() {
        return revenueNet;
    }

    public long getTranDate() {
        return tranDate;
    }

    @SerializedName("quantity_sold")
    private double quantitySold;

    @SerializedName("revenue_net")
    private double revenueNet;

    @SerializedName("discount_amount")
    private double discountAmount;

    @SerializedName("date")
    private String date;

    @SerializedName("revenue_gross")
    private double revenueGross;
}
