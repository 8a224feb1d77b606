/*
 * Holds an online order as Gson reads it. OrderDetailFragment turns its code, status, time, store,
 * supplier, payment method, discount and amount into rows and shows its images. When the status is
 * PAYING, that fragment offers payment and puts this object in the cart.
 */
package com.sylario.marketplace.model.orderonline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An online order of the marketplace. amount is what is paid, after discountAmount; status is
 * e.g. PAYING or WAITCONFIRM while payment is pending.
 */
public class DmOrderOnline implements Serializable {
    @SerializedName("order_code")
    private String orderCode;
    @SerializedName("status")
    private String status;
    @SerializedName("company_id")
    private String companyId;
    /**
     * A boxed Integer, unlike the String ids around it, so it can hold null when no store id is
     * set.
     */
    @SerializedName("store_id")
    private Integer storeId;
    @SerializedName("brand_id")
    private String brandId;
    @SerializedName("store_name")
    private String storeName;
    @SerializedName("supplier_name")
    private String supplierName;
    @SerializedName("payment_method")
    private String paymentMethod;
    @SerializedName("amount")
    private double amount;
    @SerializedName("discount_amount")
    private double discountAmount;
    /**
     * OrderDetailFragment adds a time row only when this value is above 0, formatted as HH:mm
     * dd/MM/yyyy.
     */
    @SerializedName("created_at")
    private long createdAt;
    /**
     * Starts as an empty list. OrderDetailFragment still checks it for null before copying the
     * images into its grid.
     */
    @SerializedName("images")
    private ArrayList<ImageOrderModel> images = new ArrayList<>();

    public String getOrderCode() {
        return orderCode;
    }

    public String getStatus() {
        return status;
    }

    public String getCompanyId() {
        return companyId;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public double getAmount() {
        return amount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public ArrayList<ImageOrderModel> getImages() {
        return images;
    }
}
