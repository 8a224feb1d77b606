package com.sylario.marketplace.model.marketplace;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What a marketplace notification points at: the product (or article) id and its type.
 */
public class NotificationDetailModel implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("product_type")
    private String product_type;

    public String getId() {
        return id;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }
}
