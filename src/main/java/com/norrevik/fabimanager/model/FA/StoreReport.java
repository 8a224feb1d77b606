/*
 * Bundles a store's revenue report for one day: store identity, date fields, the day's revenue and
 * flags, the previous day, and lists of earlier comparable days as DailyRevenue entries. All state
 * comes from JSON through Gson and there are no setters, so a report is built once from input and
 * then only read.
 */
package com.norrevik.fabimanager.model.FA;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class StoreReport implements Serializable {

    @SerializedName("store_uid")
    private String storeUid;
    @SerializedName("store_name")
    private String storeName;
    @SerializedName("report_date")
    private String reportDate;
    @SerializedName("date_time")
    private long dateTime;
    @SerializedName("day_name")
    private String dayName;
    @SerializedName("previous_day")
    private DailyRevenue previousDay;
    /**
     * Starts as an empty list, as does the holiday list below, so callers can iterate without a
     * null check when either key is missing.
     */
    @SerializedName("previous_weeks")
    private ArrayList<DailyRevenue> previousWeeks = new ArrayList<>();
    @SerializedName("previous_holiday")
    private ArrayList<DailyRevenue> previousHoliday = new ArrayList<>();
    @SerializedName("revenue")
    private double revenue;
    @SerializedName("is_holiday")
    private boolean isHoliday;
    @SerializedName("new_record")
    private boolean newRecord;
    @SerializedName("fb_store_id")
    private int fbStoreId;
    @SerializedName("data_analysis_credential")
    private int dataAnalysisCredential;
    /**
     * Defaults to false when the key is absent; the holiday and new-record flags also read false
     * in that case, as Java booleans do.
     */
    @SerializedName("is_one_store")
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
