package app.report;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class PackageSale implements Serializable {
    @SerializedName("package_id")
    private String packageId;

    /**
     * The package's display name arrives under the item_name key, not under a package-specific
     * one.
     */
    @SerializedName("item_name")
    private String itemName;

    @SerializedName("total_count")
    private int totalCount;

    @SerializedName("total_amount")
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
