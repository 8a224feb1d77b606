package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Status string from the server.
 */
public class OpenStatus implements Serializable {
    @SerializedName("status")
    protected String status;

    /**
     * Matches "open" exactly and is case-sensitive. Null or any other value gives false.
     */
    public boolean isOpen() {
        return "open".equals(status);
    }

}
