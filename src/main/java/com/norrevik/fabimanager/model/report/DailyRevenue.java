/*
 * Gson row of one date's revenue and transaction quantity. Only revenue has a getter, and a
 * missing revenue key leaves it at 0.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyRevenue implements Serializable {
    @SerializedName("date")
    private String date;

    @SerializedName("transaction_quantity")
    private double transactionQuantity;

    public double getRevenue() {
        return revenue;
    }

    @SerializedName("revenue")
    private double revenue;
}
