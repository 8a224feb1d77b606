/*
 * Caches a dated list of StoreReport entries in preferences under "KEY_FADAILY". save turns the
 * whole object into JSON with Gson, runs ViewUtils.encode and stores the result; loadFromPrefs
 * reads that key and passes it to parse, which applies ViewUtils.decode before Gson.
 */
package app.data.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import android.content.Context;

import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.norrevik.fabimanager.model.FA.StoreReport;


import app.rest.response.BaseResponse;
import app.util2.PrefsStore;
import app.util2.ViewUtils;

import java.util.ArrayList;

public class RestAllDmSource extends BaseResponse {

	@SerializedName("report_date_time")
	private long reportDateTime = 0;
	@SerializedName("data")
	private ArrayList<StoreReport> data;


	/**
	 * An empty stored string, or any exception from decode or fromJson, yields a fresh instance
	 * with null data and a reportDateTime of zero.
	 */
	private static RestAllDmSource parse(String json){
		RestAllDmSource source = new RestAllDmSource();
		if (!"".equals(json)) {
			try {
				json = ViewUtils.decode(json);
				source = new Gson().fromJson(json, RestAllDmSource.class);
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		return source;
	}

	public static RestAllDmSource loadFromPrefs() {
		return parse(App.getInstance().getStorage().getString("KEY_FADAILY", ""));
	}

	public ArrayList<StoreReport> getData() {
		// A reauth flag from BaseResponse logs the session out, yet the list is still returned.
		if (isReauthRequired()){
			EmployeeSession.logout(App.getInstance());
		}
		return data;
	}

	public void save(Context context) {
		PrefsStore storage = new PrefsStore(context);
		String json = new Gson().toJson(this);
		json = ViewUtils.encode(json);
		storage.putString("KEY_FADAILY", json);
	}

	@Override
	public String toString() {
		return "RestAllDmSource [data="
				+ data + "] error " + getError();
	}
}
