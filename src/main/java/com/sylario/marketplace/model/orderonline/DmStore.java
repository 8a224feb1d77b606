package com.sylario.marketplace.model.orderonline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A store as the marketplace knows it: its record id, the POS store id and the name.
 */
public class DmStore implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("store_id")
    private String storeID;
    @SerializedName("store_name")
    private String storeName;

    public String getId() {
        return id;
    }

    public String getStoreID() {
        return storeID;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
