/*
 * Gson model for one material line: item id and name, quantity, several prices and costs, and a
 * declared cost price that callers can replace.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MaterialCost implements Serializable {

    @SerializedName("item_id")
    protected String itemId;

    @SerializedName("item_name")
    protected String itemName;

    @SerializedName("quantity")
    protected double quantity;

    @SerializedName("price_cost")
    protected double priceCost;

    @SerializedName("cost_item")
    protected double costItem;

    @SerializedName("price")
    protected double price;

    /**
     * Gson keeps this -1 when the key is absent, because the class has a no-argument constructor,
     * so an absent declaration can be told apart from a declared 0.
     */
    @SerializedName("price_cost_declaration")
    protected double priceCostDeclaration = -1;

    @SerializedName("ivt")
    protected boolean ivt = false;

    @SerializedName("ivt_price")
    protected int ivtPrice = 0;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public double getPrice() {
        return price;
    }

    public double getPriceCost() {
        return priceCost;
    }

    public double getPriceCostDeclaration() {
        return priceCostDeclaration;
    }

    public double getQuantity() {
        return quantity;
    }

    public boolean isIvt() {
        return ivt;
    }

    /**
     * Overwrites the value read from JSON without any range check.
     */
    public void setPriceCostDeclaration(double priceCostDeclaration) {
        this.priceCostDeclaration = priceCostDeclaration;
    }
}
