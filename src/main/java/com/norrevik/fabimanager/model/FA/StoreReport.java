package com.norrevik.fabimanager.model.FA;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Revenue of one store for a report date, with earlier days to compare it against.
 */
public class StoreReport implements Serializable {

    @e8.c_2("store_uid")
    private String storeUid;
    @e8.c_2("store_name")
    private String storeName;
    @e8.c_2("report_date")
    private String reportDate;
    @e8.c_2("date_time")
    private long dateTime;
    @e8.c_2("day_name")
    private String dayName;
    /**
     * previousDay has no initialiser, unlike the lists, so getPreviousDay can return null.
     */
    @e8.c_2("previous_day")
    private DailyRevenue previousDay;
    /**
     * Both lists start empty rather than null, so the getters give an empty list when nothing
     * replaces them.
     */
    @e8.c_2("previous_weeks")
    private ArrayList<DailyRevenue> previousWeeks = new ArrayList<>();
    @e8.c_2("previous_holiday")
    private ArrayList<DailyRevenue> previousHoliday = new ArrayList<>();
    @e8.c_2("revenue")
    private double revenue;
    @e8.c_2("is_holiday")
    private boolean isHoliday;
    @e8.c_2("new_record")
    private boolean newRecord;
    @e8.c_2("fb_store_id")
    private int fbStoreId;
    @e8.c_2("data_analysis_credential")
    private int dataAnalysisCredential;
    /**
     * All flags here default to false, and there are no setters, so only filling the fields
     * directly changes them.
     */
    @e8.c_2("is_one_store")
    private boolean isOneStore = false;

    public int getDataAnalysisCredential() {
        return dataAnalysisCredential;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getDayName() {
        return dayName;
    }

    public int getFbStoreId() {
        return fbStoreId;
    }

    public DailyRevenue getPreviousDay() {
        return previousDay;
    }

    public ArrayList<DailyRevenue> getPreviousHoliday() {
        return previousHoliday;
    }

    public ArrayList<DailyRevenue> getPreviousWeeks() {
        return previousWeeks;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreUid() {
        return storeUid;
    }

    public boolean isHoliday() {
        return isHoliday;
    }

    public boolean isNewRecord() {
        return newRecord;
    }

    public boolean isOneStore() {
        return isOneStore;
    }
}
