package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * Item id and cost price pair; the only constructor needs both values.
 */
public class ItemCost implements Serializable {

    @e8.c_2("item_id")
    protected String itemId;

    @e8.c_2("cost_price")
    protected double costPrice;

    public ItemCost(String itemId, double costPrice) {
        this.itemId = itemId;
        this.costPrice = costPrice;
    }
}
