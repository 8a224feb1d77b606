/*
 * Gson row of one item's sales: row number, item, type and class ids, names, quantity, and net,
 * gross and discount amounts. Getters cover the ids, names, quantity and net revenue. Of these,
 * only the class id is guarded against null.
 */
package com.norrevik.fabimanager.model.report;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemSales implements Serializable {
    @SerializedName("stt")
    private int rowNumber;

    @SerializedName("item_id")
    private String itemId;

    @SerializedName("item_type_id")
    private String itemTypeId;

    @SerializedName("item_type_name")
    private String itemTypeName;

    @SerializedName("quantity_sold")
    private double quantitySold;

    @SerializedName("revenue_net")
    private double revenueNet;

    @SerializedName("item_name")
    private String itemName;

    @SerializedName("item_class_id")
    private String itemClassId = "";

    /**
     * Returns "" for both null and an empty value, so callers can compare it without a null check.
     * For example, JSON with "item_class_id": null gives "". The other string getters can still
     * return null.
     */
    public String getItemClassId() {
        if (TextUtils.isEmpty(itemClassId)) {
            return "";
        }

        return itemClassId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemTypeId() {
        return itemTypeId;
    }

    public String getItemTypeName() {
        return itemTypeName;
    }

    public double getQuantitySold() {
        return quantitySold;
    }

    public double getRevenueNet() {
        return revenueNet;
    }

    @SerializedName("discount_amount")
    private double discountAmount;

    @SerializedName("revenue_gross")
    private double revenueGross;
}
