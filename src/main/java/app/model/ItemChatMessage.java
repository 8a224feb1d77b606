package app.model;

import java.io.Serializable;

/**
 * Unlike ChatMessage, data holds an ItemGallery; reading images through its getItemImages fills
 * each item's website.
 */
public class ItemChatMessage implements Serializable {
    @e8.c_2("id")
    private String id;
    @e8.c_2("user_uid")
    private String userUid;
    @e8.c_2("role")
    private String role;
    @e8.c_2("content")
    private String content;
    @e8.c_2("created_at")
    private long createdAt;
    @e8.c_2("data")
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
