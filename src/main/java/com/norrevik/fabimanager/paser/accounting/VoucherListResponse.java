package com.norrevik.fabimanager.paser.accounting;

import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Transaction;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import app.rest.response.BaseResponse;

import json.JsonKey;

import java.util.ArrayList;

/**
 * Paged voucher list. Reading data logs the employee out when re-authentication is required.
 */
public class VoucherListResponse extends BaseResponse {
	@JsonKey("data")
	private ArrayList<Transaction> data;
	@JsonKey("total_pages")
    private int totalPages = 1;
    @JsonKey("count_voucher_pending")
    private int countVoucherPending = 0;
    @JsonKey("balance")
    private double balance;

	public ArrayList<Transaction> getData() {
		// Still returns data, possibly null, after the logout.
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
