/*
 * Gson row of one store's name, uid and net revenue. Only the name and the net revenue have
 * getters.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreRevenue implements Serializable {
    public String getStoreName() {
        return storeName;
    }

    @SerializedName("store_uid")
    private String storeUid;

    @SerializedName("store_name")
    private String storeName;

    public double getRevenueNet() {
        return revenueNet;
    }

    @SerializedName("revenue_net")
    private double revenueNet;
}
