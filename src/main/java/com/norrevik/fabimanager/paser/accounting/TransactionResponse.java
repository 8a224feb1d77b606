package com.norrevik.fabimanager.paser.accounting;

import com.norrevik.fabimanager.model.accounting.FundIssue;

import app.rest.response.BaseResponse;

import json.JsonKey;

/**
 * Single-object response. The parsed data has no getter in this class.
 */
public class TransactionResponse extends BaseResponse {
	@JsonKey("data")
	private FundIssue data = null;
}
