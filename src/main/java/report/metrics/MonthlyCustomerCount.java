package report.metrics;

import java.io.Serializable;

import e8.c_2;

/**
 * One month's customer count; highest starts false unless set otherwise.
 */
public class MonthlyCustomerCount implements Serializable {
    @c_2("month")
    private long month;

    @c_2("peo_count")
    private long peoCount;

    @c_2("highest")
    private boolean highest = false;

    public long getMonth() {
        return month;
    }

    public long getPeoCount() {
        return peoCount;
    }

    public boolean isHighest() {
        return highest;
    }
}
