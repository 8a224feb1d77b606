package app.chart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One pie slice: a label (the item name) and its value (the revenue).
 */
public class PieSliceData implements Serializable {
    @SerializedName("item_name")
    private String label;

    @SerializedName("revenue")
    private double value;

    public String getLabel() {
        return label;
    }

    public double getValue() {
        return value;
    }
}
