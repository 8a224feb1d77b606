package order.model;

import e8.c_2;
import app.order.OrderItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Voucher with its gift items. gifts starts as an empty list and every other reference starts
 * null.
 */
public class Voucher implements Serializable {
    @c_2("gifts")
    private ArrayList<OrderItem> gifts = new ArrayList<>();
    @c_2("voucherCode")
    private String voucherCode;
    @c_2("startTime")
    private String startTime;
    @c_2("endTime")
    private String endTime;
    @c_2("promoVoucherId")
    private String promoVoucherId;
    @c_2("promoCampaignId")
    private String promoCampaignId;
    @c_2("promoCampaignName")
    private String promoCampaignName;
    @c_2("receiver")
    private String receiver;
    @c_2("name")
    private String name;
    @c_2("type")
    private String type;
    @c_2("inputType")
    private String inputType;
    @c_2("_id")
    private String id;
    @c_2("status")
    private String status;
    @c_2("createdBy")
    private String createdBy;
    @c_2("createdTime")
    private String createdTime;
    /**
     * Both discount figures default to 0 and are stored independently of each other.
     */
    @c_2("discountAmount")
    private double discountAmount ;
    @c_2("usedDiscountAmount")
    private double usedDiscountAmount;

    /**
     * Keeps the field initialisers, so gifts is non-null on a voucher built here.
     */
    public Voucher() {
    }

    /**
     * Copies every field from the source through its getters. A null source throws
     * NullPointerException.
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
        // getGifts returns the field itself, so both vouchers share one list. Adding or removing a
        // gift on either one shows in the other.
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
