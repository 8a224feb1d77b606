package app.report;

import java.io.Serializable;

/**
 * Holds one package's totals. Unlike ItemSale, the count here is an int and the name comes from
 * item_name.
 */
public class PackageSale implements Serializable {
    @e8.c_2("package_id")
    private String packageId;

    @e8.c_2("item_name")
    private String itemName;

    @e8.c_2("total_count")
    private int totalCount;

    @e8.c_2("total_amount")
    private double totalAmount;

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getItemName() {
        return itemName;
    }
}
