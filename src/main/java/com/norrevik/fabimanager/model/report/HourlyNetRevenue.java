/*
 * Gson row of one hour's label, transaction quantity and net revenue. Only the hour string and the
 * net revenue have getters.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HourlyNetRevenue implements Serializable {
    public String getHour() {
        return hour;
    }

    public double getRevenueNet() {
        return revenueNet;
    }

    @SerializedName("hour")
    private String hour;

    @SerializedName("transaction_quantity")
    private double transactionQuantity;

    @SerializedName("revenue_net")
    private double revenueNet;
}
