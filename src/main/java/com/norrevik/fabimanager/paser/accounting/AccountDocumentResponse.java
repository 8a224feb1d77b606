package com.norrevik.fabimanager.paser.accounting;

import com.norrevik.fabimanager.model.accounting.TormeTorConfig;

import app.rest.response.BaseResponse;

import json.JsonKey;

/**
 * Single-object response. Reading data never triggers a logout.
 */
public class AccountDocumentResponse extends BaseResponse {
	@JsonKey("data")
	private TormeTorConfig data = null;

    /**
     * Returns null when the payload carried no data.
     */
    public TormeTorConfig getData() {
        return data;
    }
}
