/*
 * Gson row of one promotion's id, name, bill count and net revenue, all with getters. Numbers
 * absent from the JSON stay 0.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionSales implements Serializable {
    @SerializedName("promotion_id")
    private String promotionId;

    @SerializedName("promotion_name")
    private String promotionName;

    @SerializedName("total_bill")
    private double totalBill;

    public String getPromotionId() {
        return promotionId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public double getRevenueNet() {
        return revenueNet;
    }

    public double getTotalBill() {
        return totalBill;
    }

    @SerializedName("revenue_net")
    private double revenueNet;
}
