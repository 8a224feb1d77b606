/*
 * Gson summary of one promotion: id, name, discount, bill count, net revenue, their totals and a
 * per-day list of DailyRevenueBreakdown rows. color can come from JSON or be set later through
 * setColor, which overwrites it. totalRevenueGross is stored as a String, unlike the other
 * amounts, and has no getter.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PromotionSummary implements Serializable {
    @SerializedName("promotion_id")
    private String promotionId;

    @SerializedName("promotion_name")
    private String promotionName;

    @SerializedName("discount_amount")
    private double discountAmount;

    @SerializedName("color")
    private String color;

    public String getColor() {
        return color;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    @SerializedName("list_data")
    private ArrayList<DailyRevenueBreakdown> listData;

    public ArrayList<DailyRevenueBreakdown> getListData() {
        return listData;
    }

    public double getRevenueNet() {
        return revenueNet;
    }

    @SerializedName("total_bill")
    private double totalBill;

    public double getTotalBill() {
        return totalBill;
    }

    public double getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    public double getTotalRevenueNet() {
        return totalRevenueNet;
    }

    @SerializedName("total_revenue_gross")
    private String totalRevenueGross;

    @SerializedName("total_discount_amount")
    private double totalDiscountAmount;

    @SerializedName("revenue_net")
    private double revenueNet;

    @SerializedName("total_revenue_net")
    private double totalRevenueNet;

    public void setColor(String color){
        this.color = color;
    }
}
