package report.metrics;

import java.io.Serializable;

import e8.c_2;

/**
 * One day's revenue and sales. RevenueMetric.getHighest returns an instance of this.
 */
public class DailyRevenue implements Serializable {
    @c_2("month")
    private long month;

    @c_2("day")
    private long day;

    @c_2("revenue")
    private double revenue;
    @c_2("sales")
    private double sales;

    public long getDay() {
        return day;
    }

    public double getRevenue() {
        return revenue;
    }
}
