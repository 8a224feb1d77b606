package app.report;

import android.text.TextUtils;

import java.io.Serializable;

public class PromotionSale implements Serializable {

    @e8.c_2("promotion_id")
    private String promotionId;

    @e8.c_2("promotion_name")
    private String promotionName;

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

    public String getPromotionId() {
        return promotionId;
    }

    /**
     * A null or empty name falls back to promotionId. That id may itself be null or empty.
     */
    public String getPromotionName() {
        return TextUtils.isEmpty(promotionName) ? promotionId : promotionName;
    }
}
