/*
 * Gson model for one sale source: cost, amount, net revenue, discount, commission, partner
 * marketing, count, peo_count, a bill total kept as a String, a TransactionRecord list, a name and
 * a color. It does not extend ReportBase, so it declares its own copies of the shared totals and
 * their getters.
 */
package com.norrevik.fabimanager.model.reportv2;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class SourceReport implements Serializable {

    @SerializedName("total_cost")
    private double totalCost;
    @SerializedName("source_id")
    private String sourceId;
    @SerializedName("total_amount")
    private double totalAmount;
    @SerializedName("revenue_net")
    private double revenueNet;
    @SerializedName("discount_amount")
    private double discountAmount;
    @SerializedName("commission_amount")
    private double commissionAmount;

    @SerializedName("total_count")
    private double totalCount;
    @SerializedName("peo_count")
    private double peoCount;
    /**
     * Unlike the numeric totals beside it, total_bill is a String here, so callers must parse it
     * before doing any arithmetic.
     */
    @SerializedName("total_bill")
    private String totalBill;

    @SerializedName("partner_marketing_amount")
    private double partnerMarketingAmount;

    @SerializedName("list_data")
    private ArrayList<TransactionRecord> listData;

    @SerializedName("source_name")
    private String sourceName;

    @SerializedName("color")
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

    public String getSourceName() {
        // Falls back to the id only when the name is null. For example, sourceId "A1" with no
        // source_name gives "A1", while an empty name is returned unchanged.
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

    /**
     * Replaces the parsed color so callers can assign one for display.
     */
    public void setColor(String color) {
        this.color = color;
    }
}
