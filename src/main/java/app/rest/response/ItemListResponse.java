package app.rest.response;

import app.device.DeviceInfo;
import e8.c_2;

import java.util.ArrayList;

/**
 * Holds a DeviceInfo list; getData returns null until data is set.
 */
public class ItemListResponse extends BaseResponse {
    @c_2("data")
    private ArrayList<DeviceInfo> data = null;

    public ItemListResponse() {
    }

    public ArrayList<DeviceInfo> getData() {
        return data;
    }
}
