package app.report;

import android.text.TextUtils;

import java.io.Serializable;

public class ItemTypeSale implements Serializable {
    @e8.c_2("item_type_id")
    private String itemTypeId;

    @e8.c_2("item_type_name")
    private String itemTypeName;

    @e8.c_2("total_count")
    private double totalCount;

    @e8.c_2("total_amount")
    private double totalAmount;

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getItemTypeId() {
        return itemTypeId;
    }

    public String getItemTypeName() {
        // A null or empty type name becomes the fixed literal "Orther". This text is not
        // localized, unlike the fallback in ItemClassSale.
        return TextUtils.isEmpty(itemTypeName) ? "Orther" : itemTypeName;
    }

    public double getTotalCount() {
        return totalCount;
    }
}
