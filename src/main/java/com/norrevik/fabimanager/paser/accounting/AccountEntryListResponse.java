/*
 * Wraps a reply whose "data" key holds a list of Supplier entries plus a page count. Reading the
 * list first checks whether the session needs re-authentication.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Supplier;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import app.rest.response.BaseResponse;


import java.util.ArrayList;

public class AccountEntryListResponse extends BaseResponse {
	@SerializedName("data")
	private ArrayList<Supplier> data;
    /**
     * Has no initializer, so it stays 0 when the reply omits total_pages.
     */
    @SerializedName("total_pages")
    private int totalPages;

	/**
	 * Triggers a logout when re-authentication is flagged, then returns the list regardless.
	 */
	public ArrayList<Supplier> getData() {
		if (isReauthRequired()){
			EmployeeSession.logout(App.getInstance());
		}
		return data;
	}
	
	@Override
	public String toString() {
		return "RestAllDmSource [data=" + data + "] error " + getError();
	}
}
