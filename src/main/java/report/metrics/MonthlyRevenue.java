package report.metrics;

import java.io.Serializable;

import e8.c_2;

/**
 * One month of revenue and sales. highest starts false; sales has no getter here.
 */
public class MonthlyRevenue implements Serializable {
    @c_2("month")
    private long month;
    @c_2("revenue")
    private double revenue;
    @c_2("sales")
    private double sales;
    @c_2("highest")
    private boolean highest = false;

    public long getMonth() {
        return month;
    }

    public double getRevenue() {
        return revenue;
    }

    public boolean isHighest() {
        return highest;
    }
}
