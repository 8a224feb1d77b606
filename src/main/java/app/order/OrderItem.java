package app.order;

import java.io.Serializable;

import json.JsonKey;

/**
 * One order line, sent in the details list and serialized under the JsonKey names. isGift is an
 * int that defaults to 0.
 */
public class OrderItem implements Serializable {

    @JsonKey("SKU")
    private String sku;
    @JsonKey("amount")
    private double amount;
    @JsonKey("comboId")
    private String comboId;
    @JsonKey("isGift")
    private int gift = 0;
    @JsonKey("orgPrice")
    private double orgPrice;
    @JsonKey("quantity")
    private int quantity;
    @JsonKey("salePrice")
    private double salePrice;
    @JsonKey("serviceCode")
    private String serviceCode;
    @JsonKey("serviceImage")
    private String serviceImage;
    @JsonKey("serviceName")
    private String serviceName;
    @JsonKey("serviceType")
    private String serviceType;
    @JsonKey("serviceUnit")
    private String serviceUnit;
    @JsonKey("thumbnail")
    private String thumbnail;
    @JsonKey("comboDesc")
    private String comboDesc;

    @JsonKey("discountAmount")
    private double discountAmount;
    @JsonKey("amountCombo")
    private double amountCombo;

    @JsonKey("promoCampaignName")
    private String promoCampaignName;

    public OrderItem() {
    }

    /**
     * serviceImage and promoCampaignName are not filled here, and amountCombo is never set. The
     * image goes to thumbnail only.
     */
    public OrderItem(ServiceItem item) {
        this.sku = item.getSku();
        this.gift = item.getGift();
        // A line with gift == 1 keeps the item's own amount. Any other value charges marketPrice
        // times quantity, e.g. 50000 × 3 = 150000.
        this.amount = item.getGift() == 1 ? item.getAmount() : item.getMarketPrice() * item.getQuantity();
        // Built from the code plus the current time in milliseconds, e.g. "A1" + 1700000000000
        // gives "A11700000000000". Two lines built for the same code in the same millisecond get
        // the same id.
        this.comboId = item.getCode() + System.currentTimeMillis();
        this.orgPrice = item.getMarketPrice();
        this.quantity = item.getQuantity();
        // salePrice falls back to unitPrice when marketPrice is 0, while orgPrice keeps the raw
        // marketPrice, which can be 0.
        this.salePrice = item.getEffectivePrice();
        this.serviceCode = item.getCode();
        this.serviceName = item.getName();
        this.serviceType = item.getType();
        this.serviceUnit = item.getUnitName();
        this.thumbnail = item.getImage();
        this.comboDesc = item.getDescription();
        this.discountAmount = item.getDiscountAmount();
    }

    public double getAmount() {
        return amount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public int getGift() {
        return gift;
    }

    public double getOrgPrice() {
        return orgPrice;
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

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceImage() {
        return serviceImage;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceUnit() {
        return serviceUnit;
    }

    public void setPromoCampaignName(String promoCampaignName) {
        this.promoCampaignName = promoCampaignName;
    }
}
