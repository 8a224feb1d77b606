package app.data.response;

import com.norrevik.fabimanager.model.FA.Analysis;

import e8.c_2;

import app.rest.response.BaseResponse;

public class FaItemResponse extends BaseResponse {
	
	/**
	 * Stays null unless the response carries a data value.
	 */
	@c_2("data")
	private Analysis data = null;


	public Analysis getData() {
		return data;
	}
	
	

}
