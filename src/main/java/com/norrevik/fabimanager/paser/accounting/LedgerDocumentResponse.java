package com.norrevik.fabimanager.paser.accounting;

import com.norrevik.fabimanager.model.accounting.InventoryPrice;

import app.rest.response.BaseResponse;

import json.JsonKey;

/**
 * Single-object response. Reading data never triggers a logout.
 */
public class LedgerDocumentResponse extends BaseResponse {
	@JsonKey("data")
	private InventoryPrice data = null;

    /**
     * Returns null when the payload carried no data.
     */
    public InventoryPrice getData() {
        return data;
    }
}
