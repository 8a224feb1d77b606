/*
 * One timestamped cash-flow point with revenue, cost and profit, each read from JSON and returned
 * as stored; profit comes from the input and is not computed from revenue minus cost.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CashFlowEntry implements Serializable{
    @SerializedName("ts_time")
    protected long tsTime;
    @SerializedName("revenue")
    protected double revenue;
    @SerializedName("cost")
    protected double cost;
    @SerializedName("profit")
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
