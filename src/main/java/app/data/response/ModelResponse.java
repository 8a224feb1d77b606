package app.data.response;

import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.AnalysisCredentialRequest;

import e8.c_2;

public class ModelResponse extends BaseResponse {
	
	/**
	 * Stays null unless the response carries a data value.
	 */
	@c_2("data")
	private AnalysisCredentialRequest data = null;
	
	
}
