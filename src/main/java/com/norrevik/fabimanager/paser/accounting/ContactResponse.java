/*
 * Wraps a reply whose "data" key holds a single Party, left null when the key is absent, and
 * exposes it through one getter.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.accounting.Party;

import app.rest.response.BaseResponse;


public class ContactResponse extends BaseResponse {
	@SerializedName("data")
	private Party data = null;

    public Party getData() {
        return data;
    }
}
