/*
 * Carries one Supplier under data. getData returns it directly, or null when the key is absent,
 * with no reauth check.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.accounting.Supplier;

public class SingleSaleResponse extends BaseResponse {
    @SerializedName(value = "data")
    private Supplier data = null;

    public Supplier getData() {
        return data;
    }
}
