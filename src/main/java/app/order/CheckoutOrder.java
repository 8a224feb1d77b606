/*
 * Holds one checkout as a Gson-mapped bean. Callers fill it through setters and attach OrderItem
 * lines, a DeliveryInfo and an optional Voucher before it is serialized. No amount is computed
 * here: amount, discountAmount and the line totals are stored exactly as given, with no rounding
 * or cross-checks. Several string fields start with fixed values, so an order that never sets them
 * still sends those values instead of leaving them null.
 */
package app.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

import order.model.Voucher;

/**
 * Checkout payload, serialized under the @SerializedName names. Fields without a default stay null or 0
 * until set.
 */
public class CheckoutOrder implements Serializable {
    /**
     * Stored as passed to setAmount and never recomputed from details or discountAmount, so
     * changing the lines afterwards does not update it.
     */
    @SerializedName("amount")
    private double amount;
    /**
     * Starts with a fixed product code, and the class has no setter for it.
     */
    @SerializedName("productCode")
    private String productCode = "FABI";
    @SerializedName("storeId")
    private int storeId;
    /**
     * An empty string rather than null, so Gson, which skips null fields by default, still writes
     * this key.
     */
    @SerializedName("orderCode")
    private String orderCode = "";
    @SerializedName("customerName")
    private String customerName;
    @SerializedName("customerNote")
    private String customerNote;
    @SerializedName("companyId")
    private String companyId;
    /**
     * A fixed default label that is serialized unchanged, because the class has no setter for it.
     */
    @SerializedName("type")
    private String type = "Hợp đồng";
    @SerializedName("discountAmount")
    private double discountAmount;

    @SerializedName("deliveryInfo")
    private DeliveryInfo deliveryInfo;

    @SerializedName("contactEmail")
    private String contactEmail;
    @SerializedName("contactName")
    private String contactName;
    @SerializedName("contactPhone")
    private String contactPhone;
    @SerializedName("contactCompany")
    private String contactCompany;

    /**
     * An int flag that starts at 0; setRequestInvoice stores any int without checking it.
     */
    @SerializedName("requestInvoice")
    private int requestInvoice = 0;
    @SerializedName("companyTaxCode")
    private String companyTaxCode;
    @SerializedName("companyTaxEmail")
    private String companyTaxEmail;
    @SerializedName("companyFullAddress")
    private String companyFullAddress;
    /**
     * Starts as an empty list, so an order with no lines serializes "details" as an empty array
     * instead of leaving the key out.
     */
    @SerializedName("details")
    private ArrayList<OrderItem> details = new ArrayList<>();
    /**
     * A fixed default that is written unchanged, because the class has no setter for it.
     */
    @SerializedName("pickUpAt")
    private String pickUpAt = "Công ty";
    @SerializedName("brandId")
    private String brandId;
    @SerializedName("storeName")
    private String storeName;
    /**
     * Null until setVoucher is called, and Gson leaves null fields out by default.
     */
    @SerializedName("voucher")
    private Voucher voucher;

    public CheckoutOrder() {
    }

    public double getAmount() {
        return amount;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCompanyFullAddress(String companyFullAddress) {
        this.companyFullAddress = companyFullAddress;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyTaxCode(String companyTaxCode) {
        this.companyTaxCode = companyTaxCode;
    }

    public void setCompanyTaxEmail(String companyTaxEmail) {
        this.companyTaxEmail = companyTaxEmail;
    }

    public void setContactCompany(String contactCompany) {
        this.contactCompany = contactCompany;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerNote(String customerNote) {
        this.customerNote = customerNote;
    }

    /**
     * Keeps the caller's list reference without copying it, so later edits to that list show up in
     * this order, and passing null drops the key.
     */
    public void setDetails(ArrayList<OrderItem> details) {
        this.details = details;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public void setRequestInvoice(int requestInvoice) {
        this.requestInvoice = requestInvoice;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setVoucher(Voucher voucher) {
        this.voucher = voucher;
    }
}
