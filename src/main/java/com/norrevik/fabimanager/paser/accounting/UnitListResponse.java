/*
 * Wraps a MonthPrice list read from the data key of a BaseResponse.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.MonthPrice;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.ArrayList;

public class UnitListResponse extends BaseResponse {

    @SerializedName(value = "data")
    private ArrayList<MonthPrice> data;

    public ArrayList<MonthPrice> getData() {
        // Each call checks isReauthRequired() and, when it holds, runs EmployeeSession.logout
        // before returning data, which may be null.
        if (this.isReauthRequired()) {
            EmployeeSession.logout(App.getInstance());
        }
        return data;
    }

    @Override
    public String toString() {
        return "RestAllDmSource [data=" + data + "] error " + this.getError();
    }
}
