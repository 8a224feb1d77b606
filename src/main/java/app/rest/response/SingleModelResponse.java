/*
 * Gson model holding one OtpInfo from "data", returned by getData, or null if absent.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.OtpInfo;

public class SingleModelResponse extends BaseResponse {
    @SerializedName("data")
    private OtpInfo data = null;

    public SingleModelResponse() {
    }

    public OtpInfo getData() {
        return data;
    }
}
