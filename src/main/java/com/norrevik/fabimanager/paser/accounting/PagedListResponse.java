/*
 * Wraps pages of PurchaseItem read from the data key, with total_pages telling callers how many
 * pages exist.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.ArrayList;

public class PagedListResponse extends BaseResponse {

    @SerializedName(value = "data")
    private ArrayList<PurchaseItem> data;

    /**
     * Starts at 0, so a response without total_pages reports zero pages.
     */
    @SerializedName(value = "total_pages")
    private int totalPages = 0;

    public ArrayList<PurchaseItem> getData() {
        // Each call runs EmployeeSession.logout when isReauthRequired() holds, and then returns
        // data, which may be null.
        if (this.isReauthRequired()) {
            EmployeeSession.logout(App.getInstance());
        }
        return data;
    }

    public int getTotalPages() {
        return totalPages;
    }

    @Override
    public String toString() {
        return "RestAllDmSource [data=" + data + "] error " + this.getError();
    }
}
