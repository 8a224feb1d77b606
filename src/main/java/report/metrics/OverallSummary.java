package report.metrics;

import java.io.Serializable;

import e8.c_2;

/**
 * Totals used by the revenue and customer metrics. peoCount has no getter here.
 */
public class OverallSummary implements Serializable {
    @c_2("monthly_gmv")
    private double monthlyGmv;

    @c_2("sales")
    private double sales;

    @c_2("revenue")
    private double revenue;

    @c_2("peo_count")
    private long peoCount;

    public double getMonthlyGmv() {
        return monthlyGmv;
    }

    public double getRevenue() {
        return revenue;
    }

    public double getSales() {
        return sales;
    }
}
