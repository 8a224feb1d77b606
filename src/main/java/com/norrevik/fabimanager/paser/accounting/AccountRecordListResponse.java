/*
 * Wraps a reply whose "data" key holds a list of UnitInfo entries. Reading that list first checks
 * whether the session needs re-authentication.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.UnitInfo;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import app.rest.response.BaseResponse;


import java.util.ArrayList;

public class AccountRecordListResponse extends BaseResponse {
	@SerializedName("data")
	private ArrayList<UnitInfo> data;

	/**
	 * Triggers a logout when re-authentication is flagged, then returns the list regardless, which
	 * may be null.
	 */
	public ArrayList<UnitInfo> getData() {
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
