/*
 * Wraps a MaterialCost list under data, together with infor_sale, use_ivt and status_report. Only
 * getData checks isReauthRequired() and may call EmployeeSession.logout; the other getters return
 * their fields as parsed.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Contact;
import com.norrevik.fabimanager.model.accounting.MaterialCost;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.ArrayList;

public class ReportListResponse extends BaseResponse {

    @SerializedName(value = "infor_sale")
    private Contact inforSale;

    /**
     * Starts as "open", so a response without status_report still returns that value.
     */
    @SerializedName(value = "status_report")
    private String statusReport = "open";

    @SerializedName(value = "use_ivt")
    private int useIvt;

    public Contact getInforSale() {
        return inforSale;
    }

    public int getUseIvt() {
        return useIvt;
    }

    public String getStatusReport() {
        return statusReport;
    }

    /**
     * Declared after the getters, but Gson maps fields by key, so the field's position has no
     * effect.
     */
    @SerializedName(value = "data")
    private ArrayList<MaterialCost> data;


    public ArrayList<MaterialCost> getData() {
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
