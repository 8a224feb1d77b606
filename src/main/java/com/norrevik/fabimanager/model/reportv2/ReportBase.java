package com.norrevik.fabimanager.model.reportv2;

import java.io.Serializable;

/**
 * Shared totals for the report types. The fields are protected so subclasses can read them
 * directly.
 */
public class ReportBase implements Serializable {
    @e8.c_2("revenue_net")
    protected double revenueNet;
    @e8.c_2("discount_amount")
    protected double discountAmount;
    @e8.c_2("commission_amount")
    protected double commissionAmount;
    @e8.c_2("total_sales")
    protected double totalSales;
    @e8.c_2("revenue_gross")
    protected double revenueGross;
    @e8.c_2("peo_count")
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
     * revenueNet is the only shared total that can be changed after construction.
     */
    public void setRevenueNet(double revenueNet) {
        this.revenueNet = revenueNet;
    }
}
