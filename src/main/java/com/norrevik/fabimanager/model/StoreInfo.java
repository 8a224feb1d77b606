/*
 * Store record parsed from JSON with its identifiers, brand and city links, active state, expiry
 * and open values, contact details and a nested PinCode, plus two selection flags. CityInfo
 * filters stores by active and copies them through the copy constructor, which carries over only
 * part of the fields.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreInfo implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("brand_uid")
    private String brandUid;

    @SerializedName("store_name")
    private String storeName = "";

    @SerializedName("city_id")
    private String cityId = "";

    @SerializedName("city_uid")
    private String cityUid = "";

    @SerializedName("city_name")
    private String cityName = "";

    @SerializedName("store_id")
    private String storeId;

    @SerializedName("fb_store_id")
    private String fbStoreId;

    /**
     * Primitive with no initializer, so it is 0 when absent; CityInfo.getActiveStores keeps only
     * stores where it equals 1.
     */
    @SerializedName("active")
    private int active;

    @SerializedName("brand_id")
    private String brandId = "";

    @SerializedName("is_check")
    private boolean isCheck = false;

    @SerializedName("check_click_header")
    private boolean checkClickHeader = false;

    @SerializedName("expiry_date")
    private long expiryDate = 0;

    @SerializedName("open_at")
    private int openAt = 0;

    @SerializedName("phone")
    private String phone = "";

    @SerializedName("address")
    private String address = "";

    /**
     * Starts as an empty PinCode, so getExtraData returns non-null when extra_data is missing from
     * the payload.
     */
    @SerializedName("extra_data")
    private PinCode extraData = new PinCode();

    public StoreInfo() {
    }

    /**
     * Copies id, storeId, fbStoreId, active, storeName, cityId, expiryDate and openAt, and resets
     * both selection flags to false. All other fields keep their initializer values, so brandUid
     * becomes null, city uid, city name, brandId, phone and address become empty strings, and
     * extraData becomes a fresh empty PinCode.
     */
    public StoreInfo(StoreInfo store) {
        this.id = store.id;
        this.storeId = store.storeId;
        this.fbStoreId = store.fbStoreId;
        this.active = store.active;
        this.storeName = store.storeName;
        this.cityId = store.cityId;
        this.isCheck = false;
        this.checkClickHeader = false;
        this.expiryDate = store.expiryDate;
        this.openAt = store.openAt;
    }

    public int getActive() {
        return active;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandUid() {
        return brandUid;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityUid() {
        return cityUid;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public String getFbStoreId() {
        return fbStoreId;
    }

    public String getId() {
        return id;
    }

    public int getOpenAt() {
        return openAt;
    }

    public String getPhone() {
        return phone;
    }

    public PinCode getExtraData() {
        return extraData;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isCheckClickHeader() {
        return checkClickHeader;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCheckClickHeader(boolean checkClickHeader) {
        this.checkClickHeader = checkClickHeader;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
