package com.norrevik.fabimanager.model.reportv2;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Per-item sales totals that also carry class, type, ordering and color. Unlike most report models
 * it has setters, so it can be built or edited in code.
 */
public class ItemSalesReport extends ReportBase {
    @e8.c_2("item_id")
    private String itemId;
    @e8.c_2("item_name")
    private String itemName;
    @e8.c_2("item_class_id")
    private String itemClassId;
    @e8.c_2("item_type_id")
    private String itemTypeId;
    @e8.c_2("item_class_name")
    private String itemClassName;
    @e8.c_2("item_type_name")
    private String itemTypeName;
    @e8.c_2("quantity_sold")
    private double quantitySold;
    /**
     * Starts as an empty string rather than null, but setOrderBy can still store null.
     */
    @e8.c_2("order_by")
    private String orderBy = "";
    @e8.c_2("list_data")
    private ArrayList<TransactionRecord> listData;
    @e8.c_2("stt")
    private int stt;
    @e8.c_2("color")
    private String color;

    public String getColor() {
        return color;
    }

    /**
     * Never returns null: a null or empty id becomes "", so callers can compare it without null
     * checks.
     */
    public String getItemClassId() {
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
