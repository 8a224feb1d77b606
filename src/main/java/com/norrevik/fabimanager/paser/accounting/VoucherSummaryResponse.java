/*
 * Wraps a reply whose "data" key holds a single Debt, left null when the key is absent, and
 * exposes it through one getter.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.accounting.Debt;

import app.rest.response.BaseResponse;


public class VoucherSummaryResponse extends BaseResponse {
	@SerializedName("data")
	private Debt data = null;

    public Debt getData() {
        return data;
    }
}
