/*
 * Pairs an item id with a cost price, both fixed by the constructor and exposed by no accessor;
 * StoreItems carries a list of these.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ItemCost implements Serializable {

    @SerializedName("item_id")
    protected String itemId;

    @SerializedName("cost_price")
    protected double costPrice;

    public ItemCost(String itemId, double costPrice) {
        this.itemId = itemId;
        this.costPrice = costPrice;
    }
}
