/*
 * Wraps a reply whose "data" key holds a single FundSummary, left null when the key is absent, and
 * exposes it through one getter.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.accounting.FundSummary;

import app.rest.response.BaseResponse;


public class AccountInfoResponse extends BaseResponse {
	@SerializedName("data")
	private FundSummary data = null;

    public FundSummary getData() {
        return data;
    }
}
