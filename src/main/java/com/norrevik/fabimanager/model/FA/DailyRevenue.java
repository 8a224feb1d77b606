/*
 * Carries one day's revenue with its timestamp, date text and weekday name, plus two display flags
 * that default to false. Setters cover the timestamp, the revenue and both flags, so an instance
 * can be built in code as well as read from JSON.
 */
package com.norrevik.fabimanager.model.FA;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class DailyRevenue implements Serializable {

    @SerializedName("date_time")
    private long dateTime;
    @SerializedName("date")
    private String date;
    @SerializedName("day_name")
    private String dayName;
    @SerializedName("revenue")
    private double revenue;
    /**
     * Both flags stay false unless the input or a setter turns them on.
     */
    @SerializedName("day_report")
    private boolean dayReport = false;
    @SerializedName("is_draw_icon")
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

    public void setDrawIcon(boolean drawIcon) {
        isDrawIcon = drawIcon;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }
}
