package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * One amount paired with the long timestamp it belongs to.
 */
public class TimedAmount implements Serializable {
    @e8.c_2(value = "amount")
    protected double amount;

    @e8.c_2(value = "timestamp")
    protected long timestamp;

    public double getAmount() {
        return amount;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
