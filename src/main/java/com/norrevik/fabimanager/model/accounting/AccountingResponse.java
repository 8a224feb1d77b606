package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * Holds the user id and email; only userId can be set after parsing.
 */
public class AccountingResponse implements Serializable {

    @e8.c_2("user_id")
    protected String userId;

    @e8.c_2("email")
    protected String email;

    public String getEmail() {
        return email;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
