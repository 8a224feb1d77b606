/*
 * ReportBase totals for an earlier period, plus its percentage and its start_date and end_date
 * bounds. ComparisonReport holds one of these under previous_period.
 */
package com.norrevik.fabimanager.model.reportv2;

import com.google.gson.annotations.SerializedName;

public class PeriodComparison extends ReportBase {
    @SerializedName("percentage")
    private double percentage;
    @SerializedName("start_date")
    private long startDate;
    @SerializedName("end_date")
    private long endDate;

    public long getEndDate() {
        return endDate;
    }

    public double getPercentage() {
        return percentage;
    }

    public long getStartDate() {
        return startDate;
    }
}
