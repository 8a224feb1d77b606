/*
 * Groups one store with its chat messages as read from JSON; messages defaults to an empty list
 * when the key is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class StoreMessages implements Serializable {
    @SerializedName("store")
    private StoreInfo store;
    @SerializedName("messages")
    private ArrayList<ChatMessage> messages = new ArrayList<>();

    public StoreInfo getStore() {
        return store;
    }

    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }
}
