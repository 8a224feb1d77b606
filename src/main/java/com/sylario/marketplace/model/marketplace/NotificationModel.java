/*
 * Holds a marketplace notification as Gson reads it, with each field bound to its snake_case JSON
 * key. It is Serializable so MarketPlaceActivity can receive it as the KEY_DATA extra, and the
 * product_type in its detail picks which tab is shown there.
 */
package com.sylario.marketplace.model.marketplace;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A marketplace notification: its type, partner id, texts, image and the item it points at.
 */
public class NotificationModel implements Serializable {
    @SerializedName("notify_type")
    private String notify_type;
    @SerializedName("partner_notify_id")
    private String partner_notify_id;
    @SerializedName("notify_title")
    private String notify_title;
    @SerializedName("notify_messages")
    private String notify_messages;
    @SerializedName("notify_image_path")
    private String notify_image_path;
    /**
     * Can be null. MarketPlaceActivity checks for null before reading the product type, and leaves
     * the first tab selected when it is null.
     */
    @SerializedName("notify_detail")
    private NotificationDetailModel notify_detail;

    public String getNotify_type() {
        return notify_type;
    }

    public String getPartner_notify_id() {
        return partner_notify_id;
    }

    public String getNotify_title() {
        return notify_title;
    }

    public String getNotify_messages() {
        return notify_messages;
    }

    public String getNotify_image_path() {
        return notify_image_path;
    }

    public NotificationDetailModel getNotify_detail() {
        return notify_detail;
    }

    /**
     * Only the type, the partner id and the detail have setters; the title, message and image path
     * have none.
     */
    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public void setPartner_notify_id(String partner_notify_id) {
        this.partner_notify_id = partner_notify_id;
    }

    public void setNotify_detail(NotificationDetailModel notify_detail) {
        this.notify_detail = notify_detail;
    }
}
