/*
 * Holds a single pin code string, which stays empty rather than null when the pin_code key is
 * missing.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PinCode implements Serializable {
    @SerializedName("pin_code")
    private String pinCode = "";

    public String getPinCode() {
        return pinCode;
    }
}
