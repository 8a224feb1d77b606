/*
 * Carries one ProfessionCost, the element type that ProfessionResponse lists, and returns it
 * directly without a reauth check.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;

public class SingleSummaryResponse extends BaseResponse {
    @SerializedName(value = "data")
    private ProfessionCost data = null;

    public ProfessionCost getData() {
        return data;
    }
}
