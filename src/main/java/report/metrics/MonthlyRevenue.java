/*
 * Gson-mapped revenue and sales for one month, with a highest flag. Only the month, the revenue
 * and the flag have getters; sales is read from JSON but never exposed.
 */
package report.metrics;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class MonthlyRevenue implements Serializable {
    @SerializedName("month")
    private long month;
    @SerializedName("revenue")
    private double revenue;
    @SerializedName("sales")
    private double sales;
    /**
     * Defaults to false when the key is absent from the JSON.
     */
    @SerializedName("highest")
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
