/*
 * Gson summary of one order: time, table and people counts, total amount, table total and a list
 * of per-table bills. The order, track, company, brand, store and creator ids are parsed but have
 * no getters. tableCount is read as sent and is never checked against the list size.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderSummary implements Serializable {
    @SerializedName("_id")
    private String orderId;

    public int getPeopleCount() {
        return peopleCount;
    }

    public int getTableCount() {
        return tableCount;
    }

    public double getTableTotal() {
        return tableTotal;
    }

    public long getTime() {
        return time;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public ArrayList<TableBill> getTablesList() {
        return tablesList;
    }

    @SerializedName("track_id")
    private String trackId;

    @SerializedName("time")
    private long time;

    @SerializedName("table_count")
    private int tableCount;

    @SerializedName("people_count")
    private int peopleCount;

    @SerializedName("total_amount")
    private double totalAmount;

    @SerializedName("company_uid")
    private String companyUid;

    @SerializedName("brand_uid")
    private String brandUid;

    @SerializedName("store_uid")
    private String storeUid;

    @SerializedName("created_by")
    private String createdBy;

    @SerializedName("table_total")
    private double tableTotal;

    /**
     * Starts empty, so getTablesList returns a usable list when the key is absent. A JSON null
     * would still overwrite it.
     */
    @SerializedName("tables_list")
    private ArrayList<TableBill> tablesList = new ArrayList<>();
}
