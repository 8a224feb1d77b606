/*
 * Parsed result holding a single success flag, which is false when the key is missing.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuccessResponse implements Serializable {
    @SerializedName("success")
    private boolean success;

    public SuccessResponse() {
    }

}
