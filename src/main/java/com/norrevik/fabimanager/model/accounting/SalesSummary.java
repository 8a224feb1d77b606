/*
 * Gives a sales total and a list of top PurchaseItems; both have defaults, so a missing key yields
 * 0 or an empty list.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class SalesSummary implements Serializable {
    @SerializedName(value = "total_amount")
    protected double totalAmount = 0;

    @SerializedName(value = "top_items")
    protected ArrayList<PurchaseItem> topItems = new ArrayList<>();

    public ArrayList<PurchaseItem> getTopItems() {
        return topItems;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
