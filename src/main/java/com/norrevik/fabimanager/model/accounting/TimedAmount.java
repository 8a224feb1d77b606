/*
 * Pairs one amount with a long timestamp, both read from JSON and exposed only through getters.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TimedAmount implements Serializable {
    @SerializedName(value = "amount")
    protected double amount;

    @SerializedName(value = "timestamp")
    protected long timestamp;

    public double getAmount() {
        return amount;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
