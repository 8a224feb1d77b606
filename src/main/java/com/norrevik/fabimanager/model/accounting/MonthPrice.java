package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * A price paired with a month value, both as received.
 */
public class MonthPrice implements Serializable {

    @e8.c_2("price")
    protected double price;

    @e8.c_2("month")
    protected long month;

    public long getMonth() {
        return month;
    }

    public double getPrice() {
        return price;
    }
}
