/*
 * Gson-mapped response extending BaseResponse whose "data" field holds one Analysis, returned by
 * getData and null when absent.
 */
package app.data.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.FA.Analysis;


import app.rest.response.BaseResponse;

public class FaItemResponse extends BaseResponse {
	
	@SerializedName("data")
	private Analysis data = null;


	public Analysis getData() {
		return data;
	}
	
	

}
