/*
 * Carries one SuccessResponse under data. getData returns it directly, or null when the key is
 * absent, with no reauth check.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.SuccessResponse;

public class SingleStoreResponse extends BaseResponse {
    @SerializedName(value = "data")
    private SuccessResponse data = null;

    public SuccessResponse getData() {
        return data;
    }
}
