package app.chart;

import com.google.gson.annotations.SerializedName;

import com.norrevik.fabimanager.model.report.DailySalesDetail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One item type's revenue and quantity, its daily rows (DailySalesDetail) and the chart colour
 * ("#hex") it is drawn with. The amount, total amount and revenue getters return the same value,
 * as do the two quantity getters.
 */
public class ItemTypeSlice implements Serializable {
    @SerializedName("item_type_name")
    private String name;

    @SerializedName("revenue_net")
    private double amount;

    @SerializedName("quantity_sold")
    private double quantity;

    @SerializedName("list_data")
    private ArrayList<DailySalesDetail> details = new ArrayList<>();

    @SerializedName("color")
    private String color;

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public double getTotalAmount() {
        return amount;
    }

    public double getRevenue() {
        return amount;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getTotalQuantity() {
        return quantity;
    }

    public ArrayList<DailySalesDetail> getDetails() {
        return details;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
