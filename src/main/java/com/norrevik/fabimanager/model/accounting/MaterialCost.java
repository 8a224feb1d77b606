package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * Cost line for one material item.
 */
public class MaterialCost implements Serializable {

    @e8.c_2("item_id")
    protected String itemId;

    @e8.c_2("item_name")
    protected String itemName;

    @e8.c_2("quantity")
    protected double quantity;

    @e8.c_2("price_cost")
    protected double priceCost;

    @e8.c_2("cost_item")
    protected double costItem;

    @e8.c_2("price")
    protected double price;

    /**
     * Starts at -1 rather than 0, so an unset value can be told apart from a declared cost of 0.
     */
    @e8.c_2("price_cost_declaration")
    protected double priceCostDeclaration = -1;

    /**
     * ivt and ivtPrice are separate: isIvt reads only the boolean, and ivtPrice has no getter.
     */
    @e8.c_2("ivt")
    protected boolean ivt = false;

    @e8.c_2("ivt_price")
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

    public void setPriceCostDeclaration(double priceCostDeclaration) {
        this.priceCostDeclaration = priceCostDeclaration;
    }
}
