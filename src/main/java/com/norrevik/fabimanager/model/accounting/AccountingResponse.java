/*
 * Gson model carrying a user id and an email under snake_case JSON keys; the id can be set by
 * callers, while the email is only read.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class AccountingResponse implements Serializable {

    @SerializedName("user_id")
    protected String userId;

    @SerializedName("email")
    protected String email;

    public String getEmail() {
        return email;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
