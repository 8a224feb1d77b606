package com.norrevik.fabimanager.paser.accounting;

import com.norrevik.fabimanager.model.accounting.ReportMonth;

import app.rest.response.BaseResponse;

import json.JsonKey;

/**
 * Single-object response. Reading data never triggers a logout.
 */
public class InvoiceResponse extends BaseResponse {
	@JsonKey("data")
	private ReportMonth data = null;

    /**
     * Returns null when the payload carried no data.
     */
    public ReportMonth getData() {
        return data;
    }
}
