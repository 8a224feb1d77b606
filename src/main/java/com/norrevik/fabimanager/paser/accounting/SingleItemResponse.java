/*
 * Carries one InventoryReceipt under data. Its getter returns it as parsed, or null when the key
 * is missing, with no reauth check.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.accounting.InventoryReceipt;

public class SingleItemResponse extends BaseResponse {
    @SerializedName(value = "data")
    private InventoryReceipt data = null;

    public InventoryReceipt getData() {
        return data;
    }
}
