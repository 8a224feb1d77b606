/*
 * Gson model of one sale source's bill total and net revenue, identified by source_id and
 * source_name, with read-only getters.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class SourceRevenueSummary implements Serializable {
    /**
     * Both totals are primitive doubles, so a missing key reads as 0.0 rather than null.
     */
    @SerializedName("total_bill")
    private double totalBill;
    @SerializedName("revenue_net")
    private double revenueNet;
    @SerializedName("source_id")
    private String sourceId;
    @SerializedName("source_name")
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
