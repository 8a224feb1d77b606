package app.report;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import java.io.Serializable;

public class ItemClassSale implements Serializable {
    @SerializedName("item_class_id")
    private String itemClassId;

    @SerializedName("item_class_name")
    private String itemClassName;

    @SerializedName("total_count")
    private double totalCount;

    @SerializedName("total_amount")
    private double totalAmount;

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getItemClassName() {
        // TextUtils.isEmpty is true for null or "". A missing class name therefore shows the app's
        // localized "other" string, fetched through the App singleton each time this is called.
        return TextUtils.isEmpty(itemClassName) ? App.getInstance().getLocalizedString(R.string.item_class_other) : itemClassName;
    }

    public double getTotalCount() {
        return totalCount;
    }
}
