/*
 * Gson-mapped sales and total amount for one item, with a display image and a rank position. The
 * position can also be set, so callers can renumber items after parsing.
 */
package report.metrics;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class ItemMetric implements Serializable {

    @SerializedName("sales")
    private double sales;

    @SerializedName("item_name")
    private String itemName;

    @SerializedName("total_amount")
    private double totalAmount;

    @SerializedName("image")
    private String image;

    /**
     * Read from JSON, but setPosition can overwrite it.
     */
    @SerializedName("position")
    private int position;

    public String getImage() {
        return image;
    }

    public String getItemName() {
        return itemName;
    }

    public int getPosition() {
        return position;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
