package app.chart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The sale summary shown as a pie: net revenue and discount amount.
 */
public class ReportDetail implements Serializable {
    @SerializedName("revenue_net")
    private double netRevenue;

    @SerializedName("discount_amount")
    private double discountAmount;

    public double getNetRevenue() {
        return netRevenue;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }
}
