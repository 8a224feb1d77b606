/*
 * Gson model holding one OpenStatus from "data", returned by getData, or null when the key is
 * missing.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.OpenStatus;

public class SingleOpenStatusResponse extends BaseResponse {
    @SerializedName("data")
    private OpenStatus data = null;

    public SingleOpenStatusResponse() {
    }

    public OpenStatus getData() {
        return data;
    }
}
