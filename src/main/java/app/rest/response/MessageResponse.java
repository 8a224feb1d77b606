package app.rest.response;

import com.google.gson.annotations.SerializedName;
import app.model.ItemChatMessage;

/**
 * Holds one ItemChatMessage; getData returns null until data is set.
 */
public class MessageResponse extends BaseResponse {
    @SerializedName("data")
    private ItemChatMessage data = null;

    public MessageResponse() {
    }

    public ItemChatMessage getData() {
        return data;
    }
}
