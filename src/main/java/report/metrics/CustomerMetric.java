/*
 * Gson-mapped container for the customer-count metric. It holds an overall summary plus a list of
 * per-month counts, and only the monthly list has a getter.
 */
package report.metrics;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;


public class CustomerMetric implements Serializable {
    @SerializedName("overall")
    private OverallSummary overall;

    @SerializedName("monthly")
    private ArrayList<MonthlyCustomerCount> monthly = new ArrayList<>();

    public ArrayList<MonthlyCustomerCount> getMonthly() {
        return monthly;
    }
}
