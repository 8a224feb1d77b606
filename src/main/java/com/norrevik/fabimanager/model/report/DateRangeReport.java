/*
 * Gson model for a range of WeekdayNetRevenue entries bounded by start_date and end_date, each
 * read from the JSON key on its field.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class DateRangeReport implements Serializable {

    @SerializedName("list_data")
    private ArrayList<WeekdayNetRevenue> listData;
    /**
     * The field has no initial value, so it stays null when list_data is missing and callers of
     * getListData must check for that.
     */
    @SerializedName("start_date")
    private long startDate;
    @SerializedName("end_date")
    private long endDate;

    public long getEndDate() {
        return endDate;
    }

    public ArrayList<WeekdayNetRevenue> getListData() {
        return listData;
    }

    public long getStartDate() {
        return startDate;
    }
}
