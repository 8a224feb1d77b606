package com.norrevik.fabimanager.model.reportv2;

/**
 * Totals for one store; storeUid has no getter.
 */
public class StoreReport extends ReportBase {
    @e8.c_2("store_name")
    private String storeName;
    @e8.c_2("store_uid")
    private String storeUid;

    public String getStoreName() {
        return storeName;
    }
}
