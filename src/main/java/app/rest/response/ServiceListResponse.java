package app.rest.response;

import com.google.gson.annotations.SerializedName;
import app.order.ServiceItem;

import java.util.ArrayList;

/**
 * Holds a ServiceItem list (licence packages) under data; getItems returns null until data is set.
 */
public class ServiceListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<ServiceItem> items = null;

    public ServiceListResponse() {
    }

    public ArrayList<ServiceItem> getItems() {
        return items;
    }
}
