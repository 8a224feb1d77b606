package com.norrevik.fabimanager.model.report;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Monthly revenue rows for a range; only the start bound has a getter.
 */
public class DateRangeSummaries implements Serializable {

    @e8.c_2("list_data")
    private ArrayList<MonthlyRevenue> listData;
    @e8.c_2("start_date")
    private long startDate;
    @e8.c_2("end_date")
    private long endDate;

    public ArrayList<MonthlyRevenue> getListData() {
        return listData;
    }

    public long getStartDate() {
        return startDate;
    }
}
