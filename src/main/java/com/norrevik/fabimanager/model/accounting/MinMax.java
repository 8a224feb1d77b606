/*
 * Holds a minimum and maximum pair, used as ChartData's chart bounds; only the minimum has a
 * getter.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MinMax implements Serializable {
    @SerializedName("min")
    protected double min;
    @SerializedName("max")
    protected double max;

    public double getMin() {
        return min;
    }
}
