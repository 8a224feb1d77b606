/*
 * Gson-mapped revenue block: an overall summary, a per-month list, and the single day with the
 * highest revenue.
 */
package report.metrics;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;


public class RevenueMetric implements Serializable {
    @SerializedName("overall")
    private OverallSummary overall;

    @SerializedName("monthly")
    private ArrayList<MonthlyRevenue> monthly = new ArrayList<>();

    /**
     * Holds one DailyRevenue rather than a list, and is null when the payload omits it.
     */
    @SerializedName("highest")
    private DailyRevenue highest;

    public DailyRevenue getHighest() {
        return highest;
    }

    public OverallSummary getOverall() {
        return overall;
    }

    public ArrayList<MonthlyRevenue> getMonthly() {
        return monthly;
    }
}
