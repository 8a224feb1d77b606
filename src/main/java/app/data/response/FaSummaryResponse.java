/*
 * Gson-mapped response extending BaseResponse that reads the "data" field into a single ChartData,
 * left null when the field is missing.
 */
package app.data.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.FA.ChartData;


import app.rest.response.BaseResponse;

public class FaSummaryResponse extends BaseResponse {

	@SerializedName("data")
	private ChartData data = null;
	
	
	public ChartData getData() {
		return data;
	}
	
}
