/*
 * Gson row of one day's quantity sold, net, discount and gross revenue. Here the JSON key "date"
 * fills a long that getDate returns, so the payload's date must be numeric for parsing to succeed.
 * Gross revenue has no getter.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailySales implements Serializable {
    @SerializedName("date")
    private long tranDate;

    public long getDate() {
        return tranDate;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getQuantitySold() {
        return quantitySold;
    }

    public double getRevenueNet() {
        return revenueNet;
    }

    @SerializedName("quantity_sold")
    private double quantitySold;

    @SerializedName("revenue_net")
    private double revenueNet;

    @SerializedName("discount_amount")
    private double discountAmount;

    @SerializedName("revenue_gross")
    private double revenueGross;
}
