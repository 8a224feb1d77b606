/*
 * Gson model holding one StoreInfo from "data", returned by getData, or null if absent.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.StoreInfo;

public class SingleStoreInfoResponse extends BaseResponse {
    @SerializedName("data")
    private StoreInfo data = null;

    public SingleStoreInfoResponse() {
    }

    public StoreInfo getData() {
        return data;
    }
}
