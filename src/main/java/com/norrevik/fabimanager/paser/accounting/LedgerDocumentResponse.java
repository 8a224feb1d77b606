/*
 * Wraps a reply whose "data" key holds a single InventoryPrice, left null when the key is absent,
 * and exposes it through one getter.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.accounting.InventoryPrice;

import app.rest.response.BaseResponse;


public class LedgerDocumentResponse extends BaseResponse {
	@SerializedName("data")
	private InventoryPrice data = null;

    public InventoryPrice getData() {
        return data;
    }
}
