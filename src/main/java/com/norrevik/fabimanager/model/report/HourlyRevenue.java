/*
 * Gson row of one hour's label, transaction quantity and revenue. Only the hour string and the
 * revenue have getters.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HourlyRevenue implements Serializable {
    public String getHour() {
        return hour;
    }

    public double getRevenue() {
        return revenue;
    }

    @SerializedName("hour")
    private String hour;

    @SerializedName("transaction_quantity")
    private double transactionQuantity;

    @SerializedName("revenue")
    private double revenue;
}
