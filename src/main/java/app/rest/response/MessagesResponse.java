package app.rest.response;

import com.google.gson.annotations.SerializedName;
import app.model.ItemChatMessage;

import java.util.ArrayList;

/**
 * Holds an ItemChatMessage list; getData returns null until data is set.
 */
public class MessagesResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<ItemChatMessage> data = null;

    public MessagesResponse() {
    }

    public ArrayList<ItemChatMessage> getData() {
        return data;
    }
}
