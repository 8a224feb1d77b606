package com.norrevik.fabimanager.model.reportv2;

import java.io.Serializable;

/**
 * One dated row of bill count and revenue figures. date and revenueGross have no getters; tranDate
 * is a long and the totals are doubles.
 */
public class TransactionRecord implements Serializable {

    @e8.c_2("tran_date")
    private long tranDate;
    @e8.c_2("date")
    private String date;
    @e8.c_2("total_bill")
    private double totalBill;
    @e8.c_2("revenue_gross")
    private double revenueGross;
    @e8.c_2("discount_amount")
    private double discountAmount;
    @e8.c_2("revenue_net")
    private double revenueNet;

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getRevenueNet() {
        return revenueNet;
    }

    public double getTotalBill() {
        return totalBill;
    }

    public long getTranDate() {
        return tranDate;
    }
}
