package app.rest.response;

import com.norrevik.fabimanager.model.StoreInfo;
import e8.c_2;

/**
 * Holds one StoreInfo; getData returns null until data is set.
 */
public class SingleStoreInfoResponse extends BaseResponse {
    @c_2("data")
    private StoreInfo data = null;

    public SingleStoreInfoResponse() {
    }

    public StoreInfo getData() {
        return data;
    }
}
