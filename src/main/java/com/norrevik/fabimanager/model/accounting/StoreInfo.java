/*
 * Describes a store with its ids, name, brand, city, company, payment methods and a check flag.
 * The copy constructor carries over the identity, name, brand id, company and city, but leaves
 * brand name, payment methods and the check flag at their defaults, so a copy starts unchecked
 * with no payment methods. Setters then let a caller adjust the check flag, payment methods, id
 * and name.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.PaymentMethod;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreInfo implements Serializable{
    @SerializedName("id")
    private String id;
    @SerializedName("store_id")
    private String storeId;
    @SerializedName("store_name")
    private String storeName;
    @SerializedName("store_uid")
    private String storeUid;
    @SerializedName("brand_id")
    private String brandId;
    @SerializedName("brand_name")
    private String brandName;
    @SerializedName("city_uid")
    private String cityUid;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("company_uid")
    private String companyUid;
    /**
     * Has no initializer, so it stays null until the input or setPaymentMethods supplies a list.
     */
    @SerializedName("payment_method")
    private ArrayList<PaymentMethod> paymentMethods;
    /**
     * Starts false.
     */
    @SerializedName("check")
    private boolean check = false;

    public StoreInfo() {
    }

    /**
     * Reads the source through its getters. Because the list is left out, the copy and the source
     * never share a payment-method list. A null argument throws NullPointerException.
     */
    public StoreInfo(StoreInfo o) {
        this.id = o.getId();
        this.storeId = o.getStoreId();
        this.storeName = o.getStoreName();
        this.brandId = o.getBrandId();
        this.companyUid = o.getCompanyUid();
        this.storeUid = o.getStoreUid();
        this.cityName = o.getCityName();
        this.cityUid = o.getCityUid();
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityUid() {
        return cityUid;
    }

    public String getCompanyUid() {
        return companyUid;
    }

    public ArrayList<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public String getId() {
        return id;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreUid() {
        return storeUid;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setPaymentMethods(ArrayList<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
