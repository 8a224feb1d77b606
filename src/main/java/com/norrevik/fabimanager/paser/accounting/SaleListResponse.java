/*
 * Holds a parsed sales reply: a list of per-date transactions, a page count, a report status, an
 * integer use_ivt value and a Contact read from infor_sale. Only the list getter checks whether
 * the session needs re-authentication; the other getters return the parsed values as they are.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Contact;
import com.norrevik.fabimanager.model.accounting.DateTransactions;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import app.rest.response.BaseResponse;


import java.util.ArrayList;

public class SaleListResponse extends BaseResponse{
    @SerializedName("data")
    private ArrayList<DateTransactions> data;
    /**
     * Defaults to 0 rather than 1, so a reply without total_pages reports no pages.
     */
    @SerializedName("total_pages")
    private int totalPages = 0;
    /**
     * Keeps "open" when the reply has no status_report key.
     */
    @SerializedName("status_report")
    private String statusReport = "open";
    /**
     * Kept as the raw integer from the reply, 0 when the key is absent.
     */
    @SerializedName("use_ivt")
    private int useIvt;
    @SerializedName("infor_sale")
    private Contact inforSale;

    /**
     * Triggers a logout when re-authentication is flagged, then returns the list regardless.
     */
    public ArrayList<DateTransactions> getData() {
        if (isReauthRequired()){
            EmployeeSession.logout(App.getInstance());
        }
        return data;
    }

    public Contact getInforSale() {
        return inforSale;
    }

    public String getStatusReport() {
        return statusReport;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getUseIvt() {
        return useIvt;
    }

    @Override
    public String toString() {
        return "RestAllDmSource [data=" + data + "] error " + getError();
    }
}
