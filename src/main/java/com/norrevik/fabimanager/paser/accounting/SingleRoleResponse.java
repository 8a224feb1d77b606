/*
 * Carries one ProfitReport under data. getData returns it directly, or null when the key is
 * absent, with no reauth check.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.accounting.ProfitReport;

public class SingleRoleResponse extends BaseResponse {
    @SerializedName(value = "data")
    private ProfitReport data = null;

    public ProfitReport getData() {
        return data;
    }
}
