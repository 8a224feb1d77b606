package app.report;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ItemSale implements Serializable {
    @SerializedName("item_id")
    private String itemId;

    @SerializedName("item_name")
    private String itemName;

    /**
     * A double, so fractional quantities survive deserialization and display code must format
     * them.
     */
    @SerializedName("quantity")
    private double quantity;

    @SerializedName("revenue")
    private double revenue;

    public String getItemName() {
        return itemName;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getRevenue() {
        return revenue;
    }
}
