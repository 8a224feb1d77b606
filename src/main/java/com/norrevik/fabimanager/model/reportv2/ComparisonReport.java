/*
 * Adds two things to ReportBase's revenue totals: the previous period's figures as a
 * PeriodComparison and sale tracking as an OrderSummary. Each of these is null when its key is
 * absent.
 */
package com.norrevik.fabimanager.model.reportv2;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.report.OrderSummary;

public class ComparisonReport extends ReportBase {
    @SerializedName("previous_period")
    private PeriodComparison previousPeriod;
    @SerializedName("sale_tracking")
    private OrderSummary saleTracking;

    public PeriodComparison getPreviousPeriod() {
        return previousPeriod;
    }

    public OrderSummary getSaleTracking() {
        return saleTracking;
    }
}
