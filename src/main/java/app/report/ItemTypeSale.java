package app.report;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import java.io.Serializable;

public class ItemTypeSale implements Serializable {
    @SerializedName("item_type_id")
    private String itemTypeId;

    @SerializedName("item_type_name")
    private String itemTypeName;

    @SerializedName("total_count")
    private double totalCount;

    @SerializedName("total_amount")
    private double totalAmount;

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getItemTypeId() {
        return itemTypeId;
    }

    public String getItemTypeName() {
        // A null or empty type name falls back to the fixed literal here, not to a localized
        // resource as ItemClassSale does, so the label does not follow the app language.
        return TextUtils.isEmpty(itemTypeName) ? "Orther" : itemTypeName;
    }

    public double getTotalCount() {
        return totalCount;
    }
}
