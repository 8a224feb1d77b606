/*
 * Carries one Transaction under data. getData returns it as parsed, or null when the key is
 * missing, with no reauth check.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.accounting.Transaction;

public class SingleSalesResponse extends BaseResponse {
    @SerializedName(value = "data")
    private Transaction data = null;

    public Transaction getData() {
        return data;
    }
}
