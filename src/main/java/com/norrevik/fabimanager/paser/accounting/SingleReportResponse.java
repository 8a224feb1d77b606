/*
 * Parses an InventoryItem under the data key; this class declares no getter for it.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.accounting.InventoryItem;

public class SingleReportResponse extends BaseResponse {
    @SerializedName(value = "data")
    private InventoryItem data = null;
}
