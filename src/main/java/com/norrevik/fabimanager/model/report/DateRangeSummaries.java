/*
 * Gson model for a range of MonthlyRevenue entries with start and end dates. Only the list and the
 * start date have getters, and the list is null when its key is absent.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class DateRangeSummaries implements Serializable {

    @SerializedName("list_data")
    private ArrayList<MonthlyRevenue> listData;
    @SerializedName("start_date")
    private long startDate;
    @SerializedName("end_date")
    private long endDate;

    public ArrayList<MonthlyRevenue> getListData() {
        return listData;
    }

    public long getStartDate() {
        return startDate;
    }
}
