/*
 * Holds timing data for one item line read from JSON: item, quantity, start and end times,
 * duration, average time, employee, table name and sale id. getShortSaleId turns the sale id into
 * a five-character display form.
 */
package com.norrevik.fabimanager.model.averagetime;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ItemTimeRecord implements Serializable {
    @SerializedName(value = "item_id")
    protected String itemId;

    @SerializedName(value = "end_time")
    protected long endTime;

    @SerializedName(value = "quantity")
    protected double quantity;

    @SerializedName(value = "item_name")
    protected String itemName;

    @SerializedName(value = "avg_time")
    protected double avgTime;

    @SerializedName(value = "duration")
    protected double duration;

    @SerializedName(value = "employee_name")
    protected String employeeName;

    @SerializedName(value = "start_time")
    protected long startTime;

    @SerializedName(value = "table_name")
    protected String tableName;

    @SerializedName(value = "sale_id")
    protected String saleId;

    public double getAvgTime() {
        return avgTime;
    }

    public double getDuration() {
        return duration;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public double getQuantity() {
        return quantity;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Takes the last five characters: for "SALE0012345" (length 11) it returns substring(6, 11) =
     * "12345". A null id throws NullPointerException and an id under five characters gives a
     * negative start index; both are caught and "" is returned. An id of exactly five characters
     * comes back whole.
     */
    public String getShortSaleId() {
        String shortSaleId = "";
        try {
            int length = saleId.length();
            shortSaleId = saleId.substring(length - 5, length);
        } catch (Exception e) {
            // missing or too short sale id: keep empty
        }
        return shortSaleId;
    }
}
