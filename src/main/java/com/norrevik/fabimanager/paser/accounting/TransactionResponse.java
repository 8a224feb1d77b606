/*
 * Maps a reply whose "data" key holds a single FundIssue, left null when that key is missing.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.accounting.FundIssue;

import app.rest.response.BaseResponse;


public class TransactionResponse extends BaseResponse {
	@SerializedName("data")
	private FundIssue data = null;
}
