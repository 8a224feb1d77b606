package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * totalAmount starts at 0 and topItems at an empty list, so neither is null until reassigned.
 */
public class SalesSummary implements Serializable {
    @e8.c_2(value = "total_amount")
    protected double totalAmount = 0;

    @e8.c_2(value = "top_items")
    protected ArrayList<PurchaseItem> topItems = new ArrayList<>();

    /**
     * Returns the held list itself, so changes made by the caller show up here.
     */
    public ArrayList<PurchaseItem> getTopItems() {
        return topItems;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
