package com.sylario.marketplace.model.marketplace;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A marketplace listing: a product on sale (type PURCHASE or NVL) or an article (type ARTICLE),
 * with its review status (PENDING, CONFIRMED, EXPIRED, CANCELED, SOLD).
 */
public class ArticleModel implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("price")
    private double price;
    @SerializedName("unit_name")
    private String unitName;
    @SerializedName("status")
    private String status;
    @SerializedName("product_type")
    private String productType;
    @SerializedName("created_at")
    private long createdAt;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getStatus() {
        return status;
    }

    public String getProductType() {
        return productType;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
