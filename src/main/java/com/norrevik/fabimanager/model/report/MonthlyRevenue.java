package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Net revenue for one month. month is kept as the raw String from the JSON.
 */
public class MonthlyRevenue implements Serializable {
    @SerializedName("month")
    private String month;

    public String getMonth() {
        return month;
    }

    public double getRevenueNet() {
        return revenueNet;
    }

    @SerializedName("transaction_quantity")
    private double transactionQuantity;

    @SerializedName("revenue_net")
    private double revenueNet;
}
