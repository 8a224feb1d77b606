package com.sylario.marketplace.model.orderonline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image attached to an online order: its full and thumbnail URLs and its review status
 * (PENDING images may still be deleted).
 */
public class ImageOrderModel implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("img_url")
    private String img_url;
    @SerializedName("img_url_thumb")
    private String img_url_thumb;
    @SerializedName("status")
    private String status;

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getImg_url_thumb() {
        return img_url_thumb;
    }

    public String getStatus() {
        return status;
    }
}
