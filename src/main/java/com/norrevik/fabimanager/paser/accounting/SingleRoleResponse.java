package com.norrevik.fabimanager.paser.accounting;

import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.accounting.ProfitReport;

/**
 * Wraps one ProfitReport payload; getData returns null until it is set.
 */
public class SingleRoleResponse extends BaseResponse {
    @e8.c_2(value = "data")
    private ProfitReport data = null;

    public ProfitReport getData() {
        return data;
    }
}
