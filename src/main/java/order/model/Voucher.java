/*
 * Gson-mapped voucher applied to an order, with a list of gift items, campaign identifiers, a
 * validity window kept as strings and two discount amounts. Fields are only readable through
 * getters. The copy constructor is the only way shown to build a populated instance besides Gson.
 */
package order.model;

import com.google.gson.annotations.SerializedName;
import app.order.OrderItem;

import java.io.Serializable;
import java.util.ArrayList;

public class Voucher implements Serializable {
    @SerializedName("gifts")
    private ArrayList<OrderItem> gifts = new ArrayList<>();
    @SerializedName("voucherCode")
    private String voucherCode;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("promoVoucherId")
    private String promoVoucherId;
    @SerializedName("promoCampaignId")
    private String promoCampaignId;
    @SerializedName("promoCampaignName")
    private String promoCampaignName;
    @SerializedName("receiver")
    private String receiver;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("inputType")
    private String inputType;
    /**
     * The JSON key "_id" maps to this field, which getId returns.
     */
    @SerializedName("_id")
    private String id;
    @SerializedName("status")
    private String status;
    @SerializedName("createdBy")
    private String createdBy;
    @SerializedName("createdTime")
    private String createdTime;
    @SerializedName("discountAmount")
    private double discountAmount ;
    @SerializedName("usedDiscountAmount")
    private double usedDiscountAmount;

    /**
     * Gson uses this no-arg constructor, so the field initializers, such as the empty gifts list,
     * apply before JSON values are written.
     */
    public Voucher() {
    }

    /**
     * A shallow copy in which the new voucher shares the source's gifts list, so changes to that
     * list show up in both. A null argument throws NullPointerException on the first getter call.
     */
    public Voucher(Voucher voucher) {
        this.voucherCode = voucher.getVoucherCode();
        this.startTime = voucher.getStartTime();
        this.endTime = voucher.getEndTime();
        this.promoVoucherId = voucher.getPromoVoucherId();
        this.promoCampaignId = voucher.getPromoCampaignId();
        this.promoCampaignName = voucher.getPromoCampaignName();
        this.receiver = voucher.getReceiver();
        this.name = voucher.getName();
        this.type = voucher.getType();
        this.inputType = voucher.getInputType();
        this.id = voucher.getId();
        this.status = voucher.getStatus();
        this.createdBy = voucher.getCreatedBy();
        this.createdTime = voucher.getCreatedTime();
        this.discountAmount = voucher.getDiscountAmount();
        this.usedDiscountAmount = voucher.getUsedDiscountAmount();
        this.gifts = voucher.getGifts();
    }


    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getEndTime() {
        return endTime;
    }

    public ArrayList<OrderItem> getGifts() {
        return gifts;
    }

    public String getInputType() {
        return inputType;
    }

    public String getName() {
        return name;
    }

    public String getPromoCampaignId() {
        return promoCampaignId;
    }

    public String getPromoCampaignName() {
        return promoCampaignName;
    }

    public String getPromoVoucherId() {
        return promoVoucherId;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public double getUsedDiscountAmount() {
        return usedDiscountAmount;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getId() {
        return id;
    }
}
