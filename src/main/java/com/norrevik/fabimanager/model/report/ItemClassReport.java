package com.norrevik.fabimanager.model.report;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Per-item-class totals with daily rows. The totals are held as Strings, so callers must parse
 * them before doing arithmetic.
 */
public class ItemClassReport implements Serializable {

    @e8.c_2("item_class_id")
    private String itemClassId;
    @e8.c_2("item_class_name")
    private String itemClassName;
    @e8.c_2("stt")
    private int stt;
    @e8.c_2("total_quantity_sold")
    private String totalQuantitySold;
    @e8.c_2("total_revenue_gross")
    private String totalRevenueGross;
    @e8.c_2("total_discount_amount")
    private String totalDiscountAmount;
    @e8.c_2("total_revenue_net")
    private String totalRevenueNet;
    @e8.c_2("list_data")
    private ArrayList<DailySales> listData;
    @e8.c_2("color")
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
     * The only setter: color can be assigned after construction, while all other fields stay
     * read-only.
     */
    public void setColor(String color) {
        this.color = color;
    }
}
