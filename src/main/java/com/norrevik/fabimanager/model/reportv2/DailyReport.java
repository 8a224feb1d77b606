package com.norrevik.fabimanager.model.reportv2;

/**
 * One day's totals. Only tranDate is exposed; date has no getter.
 */
public class DailyReport extends ReportBase {
    @e8.c_2("date")
    protected String date;
    @e8.c_2("tran_date")
    protected long tranDate;

    public long getTranDate() {
        return tranDate;
    }
}
