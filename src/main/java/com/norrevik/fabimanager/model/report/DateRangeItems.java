/*
 * Gson model for a dated list of HourlyNetRevenue entries. Gson fills the list, start_date and
 * end_date from the keys named on each field, but getters exist only for the list and the start
 * date.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class DateRangeItems implements Serializable {

    @SerializedName("list_data")
    private ArrayList<HourlyNetRevenue> listData;
    @SerializedName("start_date")
    private long startDate;
    @SerializedName("end_date")
    private long endDate;

    public ArrayList<HourlyNetRevenue> getListData() {
        return listData;
    }

    public long getStartDate() {
        return startDate;
    }
}
