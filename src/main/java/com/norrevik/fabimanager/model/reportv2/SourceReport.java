package com.norrevik.fabimanager.model.reportv2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Per-source totals with dated rows. All fields are read-only except color.
 */
public class SourceReport implements Serializable {

    @e8.c_2("total_cost")
    private double totalCost;
    @e8.c_2("source_id")
    private String sourceId;
    @e8.c_2("total_amount")
    private double totalAmount;
    @e8.c_2("revenue_net")
    private double revenueNet;
    @e8.c_2("discount_amount")
    private double discountAmount;
    @e8.c_2("commission_amount")
    private double commissionAmount;

    @e8.c_2("total_count")
    private double totalCount;
    @e8.c_2("peo_count")
    private double peoCount;
    /**
     * Held as a String while the other totals are doubles, so it must be parsed before any
     * arithmetic.
     */
    @e8.c_2("total_bill")
    private String totalBill;

    @e8.c_2("partner_marketing_amount")
    private double partnerMarketingAmount;

    @e8.c_2("list_data")
    private ArrayList<TransactionRecord> listData;

    @e8.c_2("source_name")
    private String sourceName;

    @e8.c_2("color")
    private String color;

    public String getColor() {
        return color;
    }

    public double getCommissionAmount() {
        return commissionAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public ArrayList<TransactionRecord> getListData() {
        return listData;
    }

    public double getPartnerMarketingAmount() {
        return partnerMarketingAmount;
    }

    public double getPeoCount() {
        return peoCount;
    }

    public double getRevenueNet() {
        return revenueNet;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * Falls back to sourceId when no name is set. An empty name is returned as it is, and both
     * values may be null.
     */
    public String getSourceName() {
        return sourceName == null ? sourceId : sourceName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getTotalBill() {
        return totalBill;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
