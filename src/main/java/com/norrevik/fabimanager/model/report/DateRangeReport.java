package com.norrevik.fabimanager.model.report;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Weekday net revenue rows with the range bounds; getListData returns null if the list was never
 * set.
 */
public class DateRangeReport implements Serializable {

    @e8.c_2("list_data")
    private ArrayList<WeekdayNetRevenue> listData;
    @e8.c_2("start_date")
    private long startDate;
    @e8.c_2("end_date")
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
