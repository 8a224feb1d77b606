/*
 * Gson-mapped response extending BaseResponse that reads "data" into an AnalysisCredentialRequest,
 * kept in a private field with no getter.
 */
package app.data.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.AnalysisCredentialRequest;


public class ModelResponse extends BaseResponse {
	
	@SerializedName("data")
	private AnalysisCredentialRequest data = null;
	
	
}
