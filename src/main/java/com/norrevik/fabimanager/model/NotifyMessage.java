/*
 * Notification entry parsed from JSON, with a title, plain and HTML message bodies, a link, an
 * image path, timestamp text and a product reference. Most fields are only read. The setters cover
 * the email, the partner notify fields and the read flag, which lets callers mark an entry read
 * locally.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotifyMessage implements Serializable {
    /**
     * Mapped from the key _id, with a leading underscore, unlike the plain id key used by
     * AppNotification.
     */
    @SerializedName("_id")
    private String id;

    @SerializedName("partner_notify_id")
    private String partnerNotifyId;

    @SerializedName("partner_notify")
    private String partnerNotify;

    @SerializedName("partner_notify_type")
    private String partnerNotifyType;

    @SerializedName("notify_title")
    private String notifyTitle;

    @SerializedName("notify_messages")

    private String notifyMessages;

    @SerializedName("notify_messages_html")
    private String notifyMessagesHtml;

    @SerializedName("notify_link")
    private String notifyLink;

    @SerializedName("notify_image_path")
    private String notifyImagePath;

    @SerializedName("type")
    private String type;

    @SerializedName("brand_id")
    private String brandId;

    /**
     * Read flag kept as an int. It starts at 0, and setReaded stores whatever number it is given,
     * so callers decide which value marks a message as read.
     */
    @SerializedName("readed")
    private int readed = 0;

    /**
     * Kept as the raw string from the payload; nothing here parses it into a date.
     */
    @SerializedName("date_time")
    private String dateTime;

    @SerializedName("product_type")
    private String productType;

    @SerializedName("product_uid")
    private String productUid;

    @SerializedName("email")
    private String email;

    public String getDateTime() {
        return dateTime;
    }

    public String getNotifyImagePath() {
        return notifyImagePath;
    }

    public String getNotifyLink() {
        return notifyLink;
    }

    public String getNotifyMessagesHtml() {
        return notifyMessagesHtml;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public String getBrandId() {
        return brandId;
    }

    public int getReaded() {
        return readed;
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

    public String getType() {
        return type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPartnerNotify(String partnerNotify) {
        this.partnerNotify = partnerNotify;
    }

    public void setPartnerNotifyId(String partnerNotifyId) {
        this.partnerNotifyId = partnerNotifyId;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }
}
