package report.metrics;

import java.io.Serializable;
import java.util.ArrayList;

import e8.c_2;

/**
 * Root of the report data. revenueMetric and peoCountMetric start null, while the three lists
 * start empty. The getters return the live lists, so changes made through one caller are seen by
 * every holder of this object.
 */
public class ReportMetrics implements Serializable {

    @c_2("revenue_metric")
    private RevenueMetric revenueMetric;

    @c_2("peo_count_metric")
    private CustomerMetric peoCountMetric;

    @c_2("item_metric")
    private ArrayList<ItemMetric> itemMetric = new ArrayList<>();

    @c_2("payment_method_metric")
    private ArrayList<PaymentMethodMetric> paymentMethodMetric = new ArrayList<>();

    @c_2("source_metric")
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
