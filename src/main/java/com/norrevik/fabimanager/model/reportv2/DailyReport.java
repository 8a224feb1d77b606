/*
 * ReportBase totals for one day, plus the date string and tran_date. Of these two, only tranDate
 * has a getter.
 */
package com.norrevik.fabimanager.model.reportv2;

import com.google.gson.annotations.SerializedName;

public class DailyReport extends ReportBase {
    @SerializedName("date")
    protected String date;
    @SerializedName("tran_date")
    protected long tranDate;

    public long getTranDate() {
        return tranDate;
    }
}
