/*
 * Gson row of one table's share of an order: table id, name, transaction id, people count and
 * total amount. All but the table id have getters.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TableBill implements Serializable {
    @SerializedName("table_id")
    private String tableId;

    @SerializedName("table_name")
    private String tableName;

    @SerializedName("tran_id")
    private String tranId;

    @SerializedName("people_count")
    private int peopleCount;

    public int getPeopleCount() {
        return peopleCount;
    }

    public String getTableName() {
        return tableName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getTranId() {
        return tranId;
    }

    @SerializedName("total_amount")
    private double totalAmount;
}
