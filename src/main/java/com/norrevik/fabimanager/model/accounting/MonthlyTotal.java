package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * Per-month totals. totalAmountIn has no getter here.
 */
public class MonthlyTotal implements Serializable {

    @e8.c_2("month")
    protected long month;

    @e8.c_2("total_amount_out")
    protected double totalAmountOut;

    @e8.c_2("total_amount_in")
    protected double totalAmountIn;

    public long getMonth() {
        return month;
    }

    public double getTotalAmountOut() {
        return totalAmountOut;
    }
}
