package com.norrevik.fabimanager.model.FA;

import java.io.Serializable;

/**
 * Revenue of one day, plus two flags that start false and can be switched by callers after
 * construction.
 */
public class DailyRevenue implements Serializable {

    @e8.c_2("date_time")
    private long dateTime;
    @e8.c_2("date")
    private String date;
    @e8.c_2("day_name")
    private String dayName;
    @e8.c_2("revenue")
    private double revenue;
    @e8.c_2("day_report")
    private boolean dayReport = false;
    @e8.c_2("is_draw_icon")
    private boolean isDrawIcon = false;

    public long getDateTime() {
        return dateTime;
    }

    public String getDayName() {
        return dayName;
    }

    public double getRevenue() {
        return revenue;
    }

    public boolean isDayReport() {
        return dayReport;
    }

    public boolean isDrawIcon() {
        return isDrawIcon;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setDayReport(boolean dayReport) {
        this.dayReport = dayReport;
    }

    /**
     * The setter name drops the "is" of the field; isDrawIcon() reads the same flag.
     */
    public void setDrawIcon(boolean drawIcon) {
        isDrawIcon = drawIcon;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }
}
