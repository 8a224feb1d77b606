package app.report;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import java.io.Serializable;

public class PromotionSale implements Serializable {

    @SerializedName("promotion_id")
    private String promotionId;

    @SerializedName("promotion_name")
    private String promotionName;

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

    public String getPromotionId() {
        return promotionId;
    }

    public String getPromotionName() {
        // When the name is null or empty the promotion id is shown instead. If the id is null as
        // well, the result is null.
        return TextUtils.isEmpty(promotionName) ? promotionId : promotionName;
    }
}
