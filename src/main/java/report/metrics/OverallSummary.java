/*
 * Gson-mapped totals used by both the revenue metric and the customer metric: monthly GMV, sales,
 * revenue and a customer count. The customer count is parsed but has no getter.
 */
package report.metrics;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class OverallSummary implements Serializable {
    @SerializedName("monthly_gmv")
    private double monthlyGmv;

    @SerializedName("sales")
    private double sales;

    @SerializedName("revenue")
    private double revenue;

    @SerializedName("peo_count")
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
