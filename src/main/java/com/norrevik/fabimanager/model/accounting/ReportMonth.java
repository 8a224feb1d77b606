/*
 * Gson model pairing a month value with the id of that month's report; both are returned exactly
 * as read.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ReportMonth implements Serializable {

    @SerializedName("month")
    protected long month;

    @SerializedName("report_month_id")
    protected String reportMonthId;

    public long getMonth() {
        return month;
    }

    public String getReportMonthId() {
        return reportMonthId;
    }
}
