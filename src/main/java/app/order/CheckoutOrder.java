package app.order;

import java.io.Serializable;
import java.util.ArrayList;

import json.JsonKey;
import order.model.Voucher;

/**
 * Checkout payload, serialized under the JsonKey names. Fields without a default stay null or 0
 * until set.
 */
public class CheckoutOrder implements Serializable {
    @JsonKey("amount")
    private double amount;
    @JsonKey("productCode")
    private String productCode = "FABI";
    @JsonKey("storeId")
    private int storeId;
    @JsonKey("orderCode")
    private String orderCode = "";
    @JsonKey("customerName")
    private String customerName;
    @JsonKey("customerNote")
    private String customerNote;
    @JsonKey("companyId")
    private String companyId;
    @JsonKey("type")
    private String type = "Hợp đồng";
    @JsonKey("discountAmount")
    private double discountAmount;

    @JsonKey("deliveryInfo")
    private DeliveryInfo deliveryInfo;

    @JsonKey("contactEmail")
    private String contactEmail;
    /**
     * contactName and contactPhone have no setter here and stay null.
     */
    @JsonKey("contactName")
    private String contactName;
    @JsonKey("contactPhone")
    private String contactPhone;
    @JsonKey("contactCompany")
    private String contactCompany;

    /**
     * Default is 0. The setter accepts any int.
     */
    @JsonKey("requestInvoice")
    private int requestInvoice = 0;
    @JsonKey("companyTaxCode")
    private String companyTaxCode;
    @JsonKey("companyTaxEmail")
    private String companyTaxEmail;
    @JsonKey("companyFullAddress")
    private String companyFullAddress;
    @JsonKey("details")
    private ArrayList<OrderItem> details = new ArrayList<>();
    @JsonKey("pickUpAt")
    private String pickUpAt = "Công ty";
    @JsonKey("brandId")
    private String brandId;
    @JsonKey("storeName")
    private String storeName;
    @JsonKey("voucher")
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
