/*
 * Wraps a reply whose "data" key holds a single ReportMonth, left null when the key is absent, and
 * exposes it through one getter.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.accounting.ReportMonth;

import app.rest.response.BaseResponse;


public class InvoiceResponse extends BaseResponse {
	@SerializedName("data")
	private ReportMonth data = null;

    public ReportMonth getData() {
        return data;
    }
}
