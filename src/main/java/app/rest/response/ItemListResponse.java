/*
 * Gson model mapping the "data" array to DeviceInfo objects, returned as parsed, or null if
 * absent.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import app.device.DeviceInfo;

import java.util.ArrayList;

public class ItemListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<DeviceInfo> data = null;

    public ItemListResponse() {
    }

    public ArrayList<DeviceInfo> getData() {
        return data;
    }
}
