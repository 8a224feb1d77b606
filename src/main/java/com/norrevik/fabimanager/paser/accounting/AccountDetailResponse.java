/*
 * Wraps a reply whose "data" key holds a single ContactTotal, left null when the key is absent,
 * and exposes it through one getter.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.accounting.ContactTotal;

import app.rest.response.BaseResponse;


public class AccountDetailResponse extends BaseResponse {
	@SerializedName("data")
	private ContactTotal data = null;

    public ContactTotal getData() {
        return data;
    }
}
