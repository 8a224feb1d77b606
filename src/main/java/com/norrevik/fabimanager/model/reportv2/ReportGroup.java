/*
 * ReportBase totals for a whole group, plus that group's per-day DailyReport list.
 */
package com.norrevik.fabimanager.model.reportv2;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class ReportGroup extends ReportBase {
    @SerializedName("list_data")
    private ArrayList<DailyReport> listData = new ArrayList<>();

    public ArrayList<DailyReport> getListData() {
        return listData;
    }
}
