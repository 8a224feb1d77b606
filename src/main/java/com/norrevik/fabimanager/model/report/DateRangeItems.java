package com.norrevik.fabimanager.model.report;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Hourly net revenue rows for a range; only the start bound has a getter.
 */
public class DateRangeItems implements Serializable {

    @e8.c_2("list_data")
    private ArrayList<HourlyNetRevenue> listData;
    @e8.c_2("start_date")
    private long startDate;
    @e8.c_2("end_date")
    private long endDate;

    public ArrayList<HourlyNetRevenue> getListData() {
        return listData;
    }

    public long getStartDate() {
        return startDate;
    }
}
