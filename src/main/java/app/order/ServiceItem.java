/*
 * Describes a service or product read from JSON, which can hold nested ServiceItems of the same
 * type, and supplies the price, quantity and gift flag that the OrderItem constructor reads to
 * build an order line. getEffectivePrice decides which price is charged, and setQuantity is the
 * only setter, so the quantity it stores is the one OrderItem multiplies by. The constructor that
 * takes an OrderItem rebuilds a partial item from an existing line; any field that line does not
 * carry keeps its default.
 */
package app.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;


/**
 * Service or product as received, serialized under the @SerializedName names. details holds nested
 * ServiceItems and is an empty list by default.
 */
public class ServiceItem implements Serializable {
    @SerializedName("autoSerial")
    private int autoSerial;
    /**
     * Read from the JSON key "_id".
     */
    @SerializedName("_id")
    private String recordId;
    @SerializedName("code")
    private String code;
    @SerializedName("createdBy")
    private String createdBy;
    @SerializedName("createdTime")
    private String createdTime;
    @SerializedName("desc")
    private String description;
    /**
     * getDetails returns this same list, not a copy, so changes made through the getter change
     * this item.
     */
    @SerializedName("details")
    private ArrayList<ServiceItem> details = new ArrayList<>();
    @SerializedName("isOnline")
    private int isOnline;
    @SerializedName("isPrePaid")
    private int isPrePaid;
    @SerializedName("maxChoice")
    private int maxChoice;
    @SerializedName("minChoice")
    private int minChoice;
    @SerializedName("warrantyPeriod")
    private int warrantyPeriod;
    @SerializedName("name")
    private String name;
    @SerializedName("productCode")
    private String productCode;
    @SerializedName("sort")
    private int sort;
    @SerializedName("SKU")
    private String sku;
    @SerializedName("status")
    private String status;
    @SerializedName("type")
    private String type;
    @SerializedName("unitName")
    private String unitName;
    /**
     * Used only as the fallback in getEffectivePrice when marketPrice is 0.
     */
    @SerializedName("unitPrice")
    private double unitPrice;
    @SerializedName("unitScope")
    private String unitScope;
    @SerializedName("updatedBy")
    private String updatedBy;
    @SerializedName("updatedTime")
    private String updatedTime;

    @SerializedName("trialDay")
    private long trialDay;

    @SerializedName("amount")
    private double amount;

    @SerializedName("quantity")
    private int quantity;
    @SerializedName("marketPrice")
    private double marketPrice;
    @SerializedName("isGift")
    private int gift = 0;
    @SerializedName("image")
    private String image;
    @SerializedName("promoCampaignName")
    private String promoCampaignName;
    @SerializedName("discountAmount")
    private double discountAmount;

    public ServiceItem() {
    }

    /**
     * Copies only the fields an OrderItem carries; unitPrice, description and the other fields
     * keep their defaults. With unitPrice left at 0, getEffectivePrice returns the line's
     * orgPrice, or 0 if that was 0.
     */
    public ServiceItem(OrderItem item) {
        this.sku = item.getSku();
        // Takes the line's total amount, not a unit price, so the amount becomes price times
        // quantity unless the line was a gift.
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
     * Uses an exact comparison with 0: a marketPrice of 0 with a unitPrice of 45000 gives 45000; a
     * marketPrice of 50000 gives 50000 whatever the unitPrice; a nonzero negative marketPrice is
     * returned as it is.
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
     * Stores any int without checking it, including 0 or a negative number, which then flows into
     * the OrderItem amount.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
