/*
 * Gson model pairing a price with a month value, which is returned exactly as read, with no
 * conversion to milliseconds.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MonthPrice implements Serializable {

    @SerializedName("price")
    protected double price;

    @SerializedName("month")
    protected long month;

    public long getMonth() {
        return month;
    }

    public double getPrice() {
        return price;
    }
}
