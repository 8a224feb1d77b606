/*
 * Gson-mapped customer count for one month, with a flag marking whether it is the highest month.
 */
package report.metrics;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class MonthlyCustomerCount implements Serializable {
    @SerializedName("month")
    private long month;

    @SerializedName("peo_count")
    private long peoCount;

    /**
     * Stays false when the payload omits the key, because the field initializer runs before Gson
     * fills in the fields.
     */
    @SerializedName("highest")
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
