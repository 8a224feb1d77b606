/*
 * Shared revenue totals that several reportv2 models extend. Each total is a double that Gson
 * reads from the key on its field, and subclasses can reach the protected fields directly.
 */
package com.norrevik.fabimanager.model.reportv2;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ReportBase implements Serializable {
    @SerializedName("revenue_net")
    protected double revenueNet;
    @SerializedName("discount_amount")
    protected double discountAmount;
    @SerializedName("commission_amount")
    protected double commissionAmount;
    @SerializedName("total_sales")
    protected double totalSales;
    @SerializedName("revenue_gross")
    protected double revenueGross;
    /**
     * A double like the other totals, so a missing key reads as 0.0.
     */
    @SerializedName("peo_count")
    protected double peoCount;

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getPeoCount() {
        return peoCount;
    }

    public double getRevenueNet() {
        return revenueNet;
    }

    public double getTotalSales() {
        return totalSales;
    }

    /**
     * The only setter in this class, letting callers replace the net revenue after parsing.
     */
    public void setRevenueNet(double revenueNet) {
        this.revenueNet = revenueNet;
    }
}
