package com.norrevik.fabimanager.model.averagetime;

import e8.c_2;

import java.io.Serializable;

/**
 * One average time value with the long date it belongs to.
 */
public class AverageTimeRecord implements Serializable {
    @c_2(value = "avg_time")
    protected double avgTime;

    @c_2(value = "tran_date")
    protected long tranDate;

    public double getAvgTime() {
        return avgTime;
    }

    public long getTranDate() {
        return tranDate;
    }
}
