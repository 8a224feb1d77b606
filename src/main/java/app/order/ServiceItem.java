package app.order;

import java.io.Serializable;
import java.util.ArrayList;

import json.JsonKey;

/**
 * Service or product as received, serialized under the JsonKey names. details holds nested
 * ServiceItems and is an empty list by default.
 */
public class ServiceItem implements Serializable {
    @JsonKey("autoSerial")
    private int autoSerial;
    @JsonKey("_id")
    private String recordId;
    @JsonKey("code")
    private String code;
    @JsonKey("createdBy")
    private String createdBy;
    @JsonKey("createdTime")
    private String createdTime;
    @JsonKey("desc")
    private String description;
    @JsonKey("details")
    private ArrayList<ServiceItem> details = new ArrayList<>();
    @JsonKey("isOnline")
    private int isOnline;
    @JsonKey("isPrePaid")
    private int isPrePaid;
    @JsonKey("maxChoice")
    private int maxChoice;
    @JsonKey("minChoice")
    private int minChoice;
    @JsonKey("warrantyPeriod")
    private int warrantyPeriod;
    @JsonKey("name")
    private String name;
    @JsonKey("productCode")
    private String productCode;
    @JsonKey("sort")
    private int sort;
    @JsonKey("SKU")
    private String sku;
    @JsonKey("status")
    private String status;
    @JsonKey("type")
    private String type;
    @JsonKey("unitName")
    private String unitName;
    @JsonKey("unitPrice")
    private double unitPrice;
    @JsonKey("unitScope")
    private String unitScope;
    @JsonKey("updatedBy")
    private String updatedBy;
    @JsonKey("updatedTime")
    private String updatedTime;

    @JsonKey("trialDay")
    private long trialDay;

    @JsonKey("amount")
    private double amount;

    @JsonKey("quantity")
    private int quantity;
    @JsonKey("marketPrice")
    private double marketPrice;
    @JsonKey("isGift")
    private int gift = 0;
    @JsonKey("image")
    private String image;
    @JsonKey("promoCampaignName")
    private String promoCampaignName;
    @JsonKey("discountAmount")
    private double discountAmount;

    public ServiceItem() {
    }

    /**
     * Copies only the listed fields. unitPrice stays 0, so getEffectivePrice returns the copied
     * orgPrice. description and details keep their defaults. image comes from serviceImage, which
     * is null for an OrderItem built from a ServiceItem.
     */
    public ServiceItem(OrderItem item) {
        this.sku = item.getSku();
        // amount is copied as is, not recomputed from price and quantity.
        this.amount = item.getAmount();
        this.code = item.getServiceCode();
        this.marketPrice = item.getOrgPrice();
        this.quantity = item.getQuantity();
        this.name = item.getServiceName();
        this.type = item.getServiceType();
        this.unitName = item.getServiceUnit();
        this.image = item.getServiceImage();
        this.gift = item.getGift();
        this.discountAmount = item.getDiscountAmount();
        this.promoCampaignName = item.getPromoCampaignName();
    }

    public double getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the internal list itself, so changes made by callers change this item.
     */
    public ArrayList<ServiceItem> getDetails() {
        return details;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getImage() {
        return image;
    }

    public int getGift() {
        return gift;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public String getName() {
        return name;
    }

    /**
     * A marketPrice of exactly 0 counts as unset, so unitPrice is used: marketPrice 0 with
     * unitPrice 120000 gives 120000. Any nonzero marketPrice wins, even when it is lower than
     * unitPrice.
     */
    public double getEffectivePrice() {
        return marketPrice == 0 ? unitPrice : marketPrice;
    }

    public String getPromoCampaignName() {
        return promoCampaignName;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getUnitName() {
        return unitName;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    /**
     * No range check. For non-gift lines, OrderItem(ServiceItem) multiplies this value by
     * marketPrice.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
