/*
 * Holds a chat message read from JSON whose data is an item gallery; unlike ChatMessage it has no
 * type field and exposes the role.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ItemChatMessage implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("user_uid")
    private String userUid;
    @SerializedName("role")
    private String role;
    @SerializedName("content")
    private String content;
    @SerializedName("created_at")
    private long createdAt;
    /**
     * Null when the JSON has no data key.
     */
    @SerializedName("data")
    private ItemGallery data;

    public String getContent() {
        return content;
    }

    public ItemGallery getData() {
        return data;
    }

    public String getRole() {
        return role;
    }
}
