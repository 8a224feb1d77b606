package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * Revenue, cost and profit at tsTime; profit is stored as given, not computed here from revenue
 * minus cost.
 */
public class CashFlowEntry implements Serializable{
    @e8.c_2("ts_time")
    protected long tsTime;
    @e8.c_2("revenue")
    protected double revenue;
    @e8.c_2("cost")
    protected double cost;
    @e8.c_2("profit")
    protected double profit;

    public long getTsTime() {
        return tsTime;
    }

    public double getCost() {
        return cost;
    }

    public double getProfit() {
        return profit;
    }

    public double getRevenue() {
        return revenue;
    }
}
