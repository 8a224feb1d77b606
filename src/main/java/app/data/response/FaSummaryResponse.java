package app.data.response;

import com.norrevik.fabimanager.model.FA.ChartData;

import e8.c_2;

import app.rest.response.BaseResponse;

public class FaSummaryResponse extends BaseResponse {

	/**
	 * Stays null unless the response carries a data value.
	 */
	@c_2("data")
	private ChartData data = null;
	
	
	public ChartData getData() {
		return data;
	}
	
}
