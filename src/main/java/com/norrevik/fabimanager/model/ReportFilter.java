/*
 * Holds the date range, store, brand, time title and openAt value chosen for a report. Every value
 * arrives through the constructor; afterwards only store and brand can change through setters, and
 * clear blanks the text fields. The class keeps Gson key annotations but does not implement
 * Serializable.
 */
package com.norrevik.fabimanager.model;

import android.text.TextUtils;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import com.google.gson.annotations.SerializedName;

public class ReportFilter {
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("store_uid")
    private String storeUid;
    @SerializedName("store_name")
    private String storeName;

    @SerializedName("title_time")
    private String titleTime;

    @SerializedName("brand_uid")
    private String brandUid;

    @SerializedName("brand_name")
    private String brandName;

    @SerializedName("open_at")
    private int openAt;

    public ReportFilter(String startDate, String endDate, String storeUid, String storeName, String titleTime, String brandUid, String brandName, int openAt) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.storeUid = storeUid;
        this.storeName = storeName;
        this.titleTime = titleTime;
        this.brandUid = brandUid;
        this.brandName = brandName;
        this.openAt = openAt;
    }

    public String getBrandUid() {
        return brandUid;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getOpenAt() {
        return openAt;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStoreUid() {
        return storeUid;
    }

    public String getStoreName() {
        // A null or empty store name is shown as the localized R.string.all_store text. Unlike
        // ItemClass, the fallback is not stored, so each call looks it up again.
        if (TextUtils.isEmpty(storeName)) {
            return App.getInstance().getLocalizedString(R.string.all_store);
        }
        return storeName;
    }

    public String getTitleTime() {
        return titleTime;
    }

    /**
     * Sets every String field to the empty string rather than null, so getStoreName then falls
     * back to the all-store label; openAt keeps its value.
     */
    public void clear() {
        this.startDate = "";
        this.endDate = "";
        this.storeUid = "";
        this.storeName = "";
        this.titleTime = "";
        this.brandUid = "";
        this.brandName = "";
    }

    public void setBrandUid(String brandUid) {
        this.brandUid = brandUid;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
