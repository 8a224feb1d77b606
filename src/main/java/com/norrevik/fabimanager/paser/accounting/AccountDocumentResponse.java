/*
 * Wraps a reply whose "data" key holds a single TormeTorConfig, left null when the key is absent,
 * and exposes it through one getter.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.accounting.TormeTorConfig;

import app.rest.response.BaseResponse;


public class AccountDocumentResponse extends BaseResponse {
	@SerializedName("data")
	private TormeTorConfig data = null;

    public TormeTorConfig getData() {
        return data;
    }
}
