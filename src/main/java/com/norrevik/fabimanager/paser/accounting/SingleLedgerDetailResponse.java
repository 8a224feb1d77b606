/*
 * Carries one UserContact under data. getData returns it as parsed, or null when the key is
 * absent, with no reauth check.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.accounting.UserContact;

public class SingleLedgerDetailResponse extends BaseResponse {
    @SerializedName(value = "data")
    private UserContact data = null;

    public UserContact getData() {
        return data;
    }
}
