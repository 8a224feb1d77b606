/*
 * Wraps a reply whose "data" key holds a single IncomeExpense, left null when the key is absent,
 * and exposes it through one getter.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.accounting.IncomeExpense;

import app.rest.response.BaseResponse;


public class LedgerSummaryResponse extends BaseResponse {
	@SerializedName("data")
	private IncomeExpense data = null;

    public IncomeExpense getData() {
        return data;
    }
}
