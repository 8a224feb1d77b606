/*
 * Builds one order line, either empty for Gson or from a ServiceItem, by copying its code, name,
 * type, unit, image, description and prices and by computing the line amount from its price and
 * quantity. ServiceItem has a matching constructor that takes an OrderItem, so data can pass
 * between the two types in either direction.
 */
package app.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


/**
 * One order line, sent in the details list and serialized under the @SerializedName names. isGift is an
 * int that defaults to 0.
 */
public class OrderItem implements Serializable {

    @SerializedName("SKU")
    private String sku;
    @SerializedName("amount")
    private double amount;
    @SerializedName("comboId")
    private String comboId;
    /**
     * An int, not a boolean: only the value 1 selects the gift branch of the amount rule in the
     * ServiceItem constructor.
     */
    @SerializedName("isGift")
    private int gift = 0;
    @SerializedName("orgPrice")
    private double orgPrice;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("salePrice")
    private double salePrice;
    @SerializedName("serviceCode")
    private String serviceCode;
    @SerializedName("serviceImage")
    private String serviceImage;
    @SerializedName("serviceName")
    private String serviceName;
    @SerializedName("serviceType")
    private String serviceType;
    @SerializedName("serviceUnit")
    private String serviceUnit;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("comboDesc")
    private String comboDesc;

    @SerializedName("discountAmount")
    private double discountAmount;
    @SerializedName("amountCombo")
    private double amountCombo;

    @SerializedName("promoCampaignName")
    private String promoCampaignName;

    public OrderItem() {
    }

    /**
     * The item must not be null because it is dereferenced at once; values are copied when the
     * line is built, so later changes to the item do not reach the line.
     */
    public OrderItem(ServiceItem item) {
        this.sku = item.getSku();
        this.gift = item.getGift();
        // A line with gift == 1 keeps the item's own amount. Any other value charges the effective
        // price (the same one used for salePrice) times quantity, e.g. 50000 × 3 = 150000.
        this.amount = item.getGift() == 1 ? item.getAmount() : item.getEffectivePrice() * item.getQuantity();
        // Appends the current time in milliseconds to the code, e.g. code "A1" at 1700000000000
        // gives "A11700000000000". Two lines built from the same code in the same millisecond get
        // the same id, and a null code gives an id that starts with "null".
        this.comboId = item.getCode() + System.currentTimeMillis();
        this.orgPrice = item.getMarketPrice();
        this.quantity = item.getQuantity();
        // salePrice takes the effective price, which falls back to unitPrice when marketPrice is
        // 0, while orgPrice above keeps the raw marketPrice, so in that case orgPrice is 0 and
        // salePrice is not.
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

    /**
     * The only way promoCampaignName gets set on a line, since the ServiceItem constructor does
     * not copy it.
     */
    public void setPromoCampaignName(String promoCampaignName) {
        this.promoCampaignName = promoCampaignName;
    }
}
