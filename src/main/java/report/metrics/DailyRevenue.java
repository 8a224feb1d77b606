/*
 * Gson-mapped record of revenue and sales for one day, identified by month and day numbers. Only
 * the day and the revenue have getters.
 */
package report.metrics;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class DailyRevenue implements Serializable {
    @SerializedName("month")
    private long month;

    @SerializedName("day")
    private long day;

    @SerializedName("revenue")
    private double revenue;
    @SerializedName("sales")
    private double sales;

    public long getDay() {
        return day;
    }

    public double getRevenue() {
        return revenue;
    }
}
