package com.norrevik.fabimanager.paser.accounting;

import com.norrevik.fabimanager.model.accounting.Debt;

import app.rest.response.BaseResponse;

import json.JsonKey;

/**
 * Single-object response. Reading data never triggers a logout.
 */
public class VoucherSummaryResponse extends BaseResponse {
	@JsonKey("data")
	private Debt data = null;

    /**
     * Returns null when the payload carried no data.
     */
    public Debt getData() {
        return data;
    }
}
