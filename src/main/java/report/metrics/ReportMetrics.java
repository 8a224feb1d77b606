/*
 * Root Gson-mapped report payload. It nests a revenue metric and a customer-count metric as single
 * objects, and holds the per-item, per-payment-method and per-source breakdowns as lists. The
 * getters return the stored objects and lists themselves, so a caller that changes them changes
 * this report.
 */
package report.metrics;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;


public class ReportMetrics implements Serializable {

    @SerializedName("revenue_metric")
    private RevenueMetric revenueMetric;

    @SerializedName("peo_count_metric")
    private CustomerMetric peoCountMetric;

    /**
     * The list fields start empty, so a payload that omits these keys still yields empty lists.
     * The two single-object fields have no such default and stay null when absent.
     */
    @SerializedName("item_metric")
    private ArrayList<ItemMetric> itemMetric = new ArrayList<>();

    @SerializedName("payment_method_metric")
    private ArrayList<PaymentMethodMetric> paymentMethodMetric = new ArrayList<>();

    @SerializedName("source_metric")
    private ArrayList<SourceMetric> sourceMetric = new ArrayList<>();

    public CustomerMetric getPeoCountMetric() {
        return peoCountMetric;
    }

    public RevenueMetric getRevenueMetric() {
        return revenueMetric;
    }

    public ArrayList<ItemMetric> getItemMetric() {
        return itemMetric;
    }

    public ArrayList<PaymentMethodMetric> getPaymentMethodMetric() {
        return paymentMethodMetric;
    }

    public ArrayList<SourceMetric> getSourceMetric() {
        return sourceMetric;
    }
}
