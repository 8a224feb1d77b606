/*
 * Maps a reply whose "data" key holds a single PurchaseItem, left null when that key is missing.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;

import app.rest.response.BaseResponse;


public class BalanceSummaryResponse extends BaseResponse {
	@SerializedName("data")
	private PurchaseItem data = null;
}
