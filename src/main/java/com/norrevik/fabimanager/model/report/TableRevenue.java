package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson row of one table's revenue: ids, table and area names, bill count, net revenue, people
 * count and type. People count comes from the JSON key "peo_count" and is held as a double, so
 * getPeopleCount returns a double. type can be set by Gson or overwritten through setType.
 */
public class TableRevenue implements Serializable {
    @SerializedName("table_id")
    private String tableId;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public double getPeopleCount() {
        return peopleCount;
    }

    public double getRevenueNet() {
        return revenueNet;
    }

    public String getTableId() {
        return tableId;
    }

    public String getTableName() {
        return tableName;
    }

    @SerializedName("table_name")
    private String tableName;

    @SerializedName("total_bill")
    private double totalBill;

    public double getTotalBill() {
        return totalBill;
    }

    public String getType() {
        return type;
    }

    @SerializedName("area_id")
    private String areaId;

    @SerializedName("area_name")
    private String areaName;

    @SerializedName("revenue_net")
    private double revenueNet;

    @SerializedName("peo_count")
    private double peopleCount;

    @SerializedName("type")
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
