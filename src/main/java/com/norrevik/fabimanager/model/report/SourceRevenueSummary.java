package com.norrevik.fabimanager.model.report;

import java.io.Serializable;

/**
 * Revenue totals for one source. There are no setters, and unset fields read as 0.0 or null.
 */
public class SourceRevenueSummary implements Serializable {
    @e8.c_2("total_bill")
    private double totalBill;
    @e8.c_2("revenue_net")
    private double revenueNet;
    @e8.c_2("source_id")
    private String sourceId;
    @e8.c_2("source_name")
    private String sourceName;

    public double getRevenueNet() {
        return revenueNet;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public double getTotalBill() {
        return totalBill;
    }
}
