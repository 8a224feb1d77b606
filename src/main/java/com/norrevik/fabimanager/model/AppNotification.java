/*
 * Serializable notification record whose fields map one-to-one onto JSON keys through Gson
 * annotations, so the same object can be parsed from a payload or assembled by hand through its
 * setters. Identifiers for company, brand, store, order, transaction, shift, campaign and product
 * sit beside the display title, message and an optional url. The only derived value is hasUrl,
 * which callers can check before using the link instead of testing the url string themselves.
 */
package com.norrevik.fabimanager.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppNotification implements Serializable {
    /**
     * Server-side identifier; there is no setter, so only deserialization fills it.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("partner_notify_id")
    private String partnerNotifyId;

    @SerializedName("partner_notify")
    private String partnerNotify;

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("brand_uid")
    private String brandUid;

    @SerializedName("store_uid")
    private String storeUid;

    @SerializedName("company_uid")
    private String companyUid;

    @SerializedName("order_code")
    private String orderCode;

    @SerializedName("tran_id")
    private String tranId;

    @SerializedName("shift_id")
    private String shiftId;

    @SerializedName("campaign_id")
    private String campaignId;

    @SerializedName("url")
    private String url;

    @SerializedName("product_type")
    private String productType;

    @SerializedName("product_uid")
    private String productUid;

    @SerializedName("notify_link")
    private String notifyLink;

    @SerializedName("brand_id")
    private String brandId;

    /**
     * Starts as the empty string rather than null, and keeps that value when the payload has no
     * such key, because the implicit no-argument constructor runs the initializer before Gson
     * fills fields. The key is matched case-sensitively as written, Pos_Name, unlike the lowercase
     * keys of the other fields.
     */
    @SerializedName("Pos_Name")
    private String posName = "";


    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductUid(String productUid) {
        this.productUid = productUid;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBrandUid() {
        return brandUid;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCompanyUid() {
        return companyUid;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getPartnerNotify() {
        return partnerNotify;
    }

    public String getPartnerNotifyId() {
        return partnerNotifyId;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductUid() {
        return productUid;
    }

    public String getShiftId() {
        return shiftId;
    }

    public String getStoreUid() {
        return storeUid;
    }

    public String getTitle() {
        return title;
    }

    public String getTranId() {
        return tranId;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True only when url is neither null nor empty, because TextUtils.isEmpty covers both cases; a
     * url of a single space still counts as present.
     */
    public boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    public void setBrandUid(String brandUid) {
        this.brandUid = brandUid;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCompanyUid(String companyUid) {
        this.companyUid = companyUid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotifyLink(String notifyLink) {
        this.notifyLink = notifyLink;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setPartnerNotify(String partnerNotify) {
        this.partnerNotify = partnerNotify;
    }

    public void setPartnerNotifyId(String partnerNotifyId) {
        this.partnerNotifyId = partnerNotifyId;
    }
}
