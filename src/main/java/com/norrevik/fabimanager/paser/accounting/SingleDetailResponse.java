/*
 * Carries one SalesSummary under data. getData returns it directly, or null when the key is
 * absent, with no reauth check.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.accounting.SalesSummary;

public class SingleDetailResponse extends BaseResponse {
    @SerializedName(value = "data")
    private SalesSummary data = null;

    public SalesSummary getData() {
        return data;
    }
}
