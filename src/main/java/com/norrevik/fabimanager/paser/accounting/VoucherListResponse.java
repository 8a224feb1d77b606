/*
 * Holds a parsed voucher reply: a list of Transaction entries, a page count, a pending-voucher
 * count and a balance. Reading the list first checks whether the session needs re-authentication.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Transaction;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import app.rest.response.BaseResponse;


import java.util.ArrayList;

public class VoucherListResponse extends BaseResponse {
	@SerializedName("data")
	private ArrayList<Transaction> data;
	/**
	 * Starts at 1, so a reply without total_pages still reports a single page.
	 */
	@SerializedName("total_pages")
    private int totalPages = 1;
    /**
     * Stays 0 when the reply has no count_voucher_pending key.
     */
    @SerializedName("count_voucher_pending")
    private int countVoucherPending = 0;
    @SerializedName("balance")
    private double balance;

	/**
	 * Triggers a logout when re-authentication is flagged, then returns the list regardless.
	 */
	public ArrayList<Transaction> getData() {
		if (isReauthRequired()){
			EmployeeSession.logout(App.getInstance());
		}
		return data;
	}

    public int getTotalPages() {
        return totalPages;
    }

    @Override
    public String toString() {
        return "RestAllDmRole [data=" + data + "] error " + getError();
    }
}
