/*
 * ReportBase totals for returns. Returned items are held as ItemSalesReport entries, and extra
 * ItemType data comes from other_data.
 */
package com.norrevik.fabimanager.model.reportv2;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.ItemType;

import java.util.ArrayList;

public class ReturnReport extends ReportBase {
    @SerializedName("list_data_item_return")
    private ArrayList<ItemSalesReport> listDataItemReturn = new ArrayList<>();
    @SerializedName("other_data")
    private ArrayList<ItemType> otherData = new ArrayList<>();

    public ArrayList<ItemType> getOtherData() {
        return otherData;
    }

    public ArrayList<ItemSalesReport> getListDataItemReturn() {
        return listDataItemReturn;
    }
}
