package app.rest.response;

import com.google.gson.annotations.SerializedName;
import app.model.StoreMessages;

/**
 * Holds one StoreMessages (a store and its messages); getData returns null until data is set.
 */
public class MessageTypeResponse extends BaseResponse {
    @SerializedName("data")
    private StoreMessages data = null;

    public MessageTypeResponse() {
    }

    public StoreMessages getData() {
        return data;
    }
}
