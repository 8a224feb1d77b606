/*
 * Wraps a single UserSession read from the data key.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

public class SingleRoleDetailResponse extends BaseResponse {
    @SerializedName(value = "data")
    private UserSession data = null;

    public UserSession getData() {
        // Unlike the other single-object responses in this package, getData first calls
        // EmployeeSession.logout when isReauthRequired() is true, and then returns data.
        if (this.isReauthRequired()) {
            EmployeeSession.logout(App.getInstance());
        }
        return data;
    }

    @Override
    public String toString() {
        return "RestAllDmRole [data=" + data + "] error " + this.getError();
    }
}
