/*
 * Parses a Tool under the data key; this class declares no getter for it.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.accounting.Tool;

public class SingleLedgerResponse extends BaseResponse {
    @SerializedName(value = "data")
    private Tool data = null;
}
