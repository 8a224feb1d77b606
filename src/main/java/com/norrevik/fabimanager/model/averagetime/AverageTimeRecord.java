/*
 * Pairs an average time (a double) with the long from "tran_date"; both come from JSON and have
 * only getters.
 */
package com.norrevik.fabimanager.model.averagetime;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class AverageTimeRecord implements Serializable {
    @SerializedName(value = "avg_time")
    protected double avgTime;

    @SerializedName(value = "tran_date")
    protected long tranDate;

    public double getAvgTime() {
        return avgTime;
    }

    public long getTranDate() {
        return tranDate;
    }
}
