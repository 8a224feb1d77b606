/*
 * Per-item sales figures built on ReportBase totals: the item's id and name, class and type ids
 * and names, quantity sold, an ordering key, stt, a color and a TransactionRecord list, all filled
 * by Gson from the keys on each field. The setters let callers build or adjust an instance after
 * parsing, for example by assigning a color.
 */
package com.norrevik.fabimanager.model.reportv2;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import java.util.ArrayList;

public class ItemSalesReport extends ReportBase {
    @SerializedName("item_id")
    private String itemId;
    @SerializedName("item_name")
    private String itemName;
    @SerializedName("item_class_id")
    private String itemClassId;
    @SerializedName("item_type_id")
    private String itemTypeId;
    @SerializedName("item_class_name")
    private String itemClassName;
    @SerializedName("item_type_name")
    private String itemTypeName;
    /**
     * Held as a double, so fractional quantities survive parsing, and a missing key gives 0.0.
     */
    @SerializedName("quantity_sold")
    private double quantitySold;
    /**
     * Starts as an empty string, so an object parsed without order_by, or created with new,
     * returns "" from getOrderBy rather than null.
     */
    @SerializedName("order_by")
    private String orderBy = "";
    @SerializedName("list_data")
    private ArrayList<TransactionRecord> listData;
    @SerializedName("stt")
    private int stt;
    @SerializedName("color")
    private String color;

    public String getColor() {
        return color;
    }

    public String getItemClassId() {
        // TextUtils.isEmpty treats both null and zero length as empty, so a missing item_class_id
        // comes back as "" and callers can compare it without a null check.
        return TextUtils.isEmpty(itemClassId) ? "" : itemClassId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemTypeId() {
        return itemTypeId;
    }

    public ArrayList<TransactionRecord> getListData() {
        return listData;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public double getQuantitySold() {
        return quantitySold;
    }

    public int getStt() {
        return stt;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setItemClassId(String itemClassId) {
        this.itemClassId = itemClassId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemTypeId(String itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setQuantitySold(double quantitySold) {
        this.quantitySold = quantitySold;
    }

    public void setStt(int stt) {
        this.stt = stt;
    }
}
