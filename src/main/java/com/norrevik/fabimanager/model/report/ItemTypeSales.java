/*
 * Gson row of one item type's id, name, quantity sold and net revenue, all with getters. Absent
 * numeric keys leave 0, and absent strings leave null.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemTypeSales implements Serializable {
    @SerializedName("item_type_id")
    private String itemTypeId;

    @SerializedName("item_type_name")
    private String itemTypeName;

    @SerializedName("quantity_sold")
    private double quantitySold;

    @SerializedName("revenue_net")
    private double revenueNet;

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
}
