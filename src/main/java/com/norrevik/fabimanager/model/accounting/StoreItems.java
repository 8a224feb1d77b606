/*
 * Gson model built through setters that groups ItemCost entries under a single store uid.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class StoreItems implements Serializable {

    @SerializedName("store_uid")
    protected String storeUid;

    @SerializedName("items")
    protected ArrayList<ItemCost> items = new ArrayList<>();

    /**
     * Replaces the list reference instead of copying it; passing null leaves items out of the
     * JSON, since Gson omits null fields by default.
     */
    public void setItems(ArrayList<ItemCost> items) {
        this.items = items;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }
}
