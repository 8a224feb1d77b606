package app.report;

import java.io.Serializable;

/**
 * Holds one item's quantity and revenue. The quantity is a double, so it can hold fractional
 * amounts.
 */
public class ItemSale implements Serializable {
    @e8.c_2("item_id")
    private String itemId;

    @e8.c_2("item_name")
    private String itemName;

    @e8.c_2("quantity")
    private double quantity;

    @e8.c_2("revenue")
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
