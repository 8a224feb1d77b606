package com.norrevik.fabimanager.paser.accounting;

import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.accounting.Supplier;

/**
 * Wraps one Supplier payload; getData returns null until it is set.
 */
public class SingleSaleResponse extends BaseResponse {
    @e8.c_2(value = "data")
    private Supplier data = null;

    public Supplier getData() {
        return data;
    }
}
