package com.norrevik.fabimanager.model.reportv2;

/**
 * Totals for an earlier period, with its bounds and a percentage figure.
 */
public class PeriodComparison extends ReportBase {
    @e8.c_2("percentage")
    private double percentage;
    @e8.c_2("start_date")
    private long startDate;
    @e8.c_2("end_date")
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
