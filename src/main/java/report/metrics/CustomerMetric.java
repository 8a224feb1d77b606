package report.metrics;

import java.io.Serializable;
import java.util.ArrayList;

import e8.c_2;

/**
 * Customer counts. monthly starts as an empty list; overall has no getter.
 */
public class CustomerMetric implements Serializable {
    @c_2("overall")
    private OverallSummary overall;

    @c_2("monthly")
    private ArrayList<MonthlyCustomerCount> monthly = new ArrayList<>();

    public ArrayList<MonthlyCustomerCount> getMonthly() {
        return monthly;
    }
}
