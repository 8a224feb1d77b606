/*
 * Wraps a reply whose "data" key holds a list of Tool entries plus a report status. Reading the
 * list first checks whether the session needs re-authentication.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Tool;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import app.rest.response.BaseResponse;


import java.util.ArrayList;

public class AccountHeaderListResponse extends BaseResponse {
	@SerializedName("data")
	private ArrayList<Tool> data;
	/**
	 * Keeps "open" when the reply has no status_report key.
	 */
	@SerializedName("status_report")
	private String statusReport = "open";

	/**
	 * Triggers a logout when re-authentication is flagged, then returns the list regardless.
	 */
	public ArrayList<Tool> getData() {
		if (isReauthRequired()){
			EmployeeSession.logout(App.getInstance());
		}
		return data;
	}

	public String getStatusReport() {
		return statusReport;
	}
	
	@Override
	public String toString() {
		return "RestAllDmSource [data=" + data + "] error " + getError();
	}
}
