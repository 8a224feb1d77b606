package report.metrics;

import java.io.Serializable;
import java.util.ArrayList;

import e8.c_2;

/**
 * overall and highest start null, while monthly starts as an empty list. Callers should check the
 * first two before use.
 */
public class RevenueMetric implements Serializable {
    @c_2("overall")
    private OverallSummary overall;

    @c_2("monthly")
    private ArrayList<MonthlyRevenue> monthly = new ArrayList<>();

    @c_2("highest")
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
