/*
 * ReportBase totals for one store, tagged with the store's name and store_uid. Only the name has a
 * getter.
 */
package com.norrevik.fabimanager.model.reportv2;

import com.google.gson.annotations.SerializedName;

public class StoreReport extends ReportBase {
    @SerializedName("store_name")
    private String storeName;
    @SerializedName("store_uid")
    private String storeUid;

    public String getStoreName() {
        return storeName;
    }
}
