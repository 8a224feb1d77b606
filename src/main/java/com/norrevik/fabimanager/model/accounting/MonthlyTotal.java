/*
 * Gson model of one month's outgoing and incoming totals keyed by a month value, which getMonth
 * returns as stored, with no scaling.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MonthlyTotal implements Serializable {

    @SerializedName("month")
    protected long month;

    @SerializedName("total_amount_out")
    protected double totalAmountOut;

    @SerializedName("total_amount_in")
    protected double totalAmountIn;

    public long getMonth() {
        return month;
    }

    public double getTotalAmountOut() {
        return totalAmountOut;
    }
}
