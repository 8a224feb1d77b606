/*
 * Gson model for one item class in a report: its id and name, stt, totals for quantity, gross,
 * discount and net, a DailySales list and a color, each read from the key named on its field.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class ItemClassReport implements Serializable {

    @SerializedName("item_class_id")
    private String itemClassId;
    @SerializedName("item_class_name")
    private String itemClassName;
    @SerializedName("stt")
    private int stt;
    /**
     * The four totals arrive as Strings, so callers must parse them before doing any arithmetic,
     * and a missing key leaves them null.
     */
    @SerializedName("total_quantity_sold")
    private String totalQuantitySold;
    @SerializedName("total_revenue_gross")
    private String totalRevenueGross;
    @SerializedName("total_discount_amount")
    private String totalDiscountAmount;
    @SerializedName("total_revenue_net")
    private String totalRevenueNet;
    @SerializedName("list_data")
    private ArrayList<DailySales> listData;
    @SerializedName("color")
    private String color;

    public String getColor() {
        return color;
    }

    public String getItemClassName() {
        return itemClassName;
    }

    public ArrayList<DailySales> getListData() {
        return listData;
    }

    public String getTotalQuantitySold() {
        return totalQuantitySold;
    }

    public String getTotalRevenueNet() {
        return totalRevenueNet;
    }

    /**
     * Replaces whatever color came from the JSON, so callers can assign one after parsing.
     */
    public void setColor(String color) {
        this.color = color;
    }
}
