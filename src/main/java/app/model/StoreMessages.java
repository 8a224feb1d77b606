package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreMessages implements Serializable {
    @e8.c_2("store")
    private StoreInfo store;
    @e8.c_2("messages")
    private ArrayList<ChatMessage> messages = new ArrayList<>();

    public StoreInfo getStore() {
        return store;
    }

    /**
     * Returns the live list; changes to it change this object.
     */
    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }
}
