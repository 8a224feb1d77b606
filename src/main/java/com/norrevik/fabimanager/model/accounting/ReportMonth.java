package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * Month value paired with the id of that month's report.
 */
public class ReportMonth implements Serializable {

    @e8.c_2("month")
    protected long month;

    @e8.c_2("report_month_id")
    protected String reportMonthId;

    public long getMonth() {
        return month;
    }

    public String getReportMonthId() {
        return reportMonthId;
    }
}
