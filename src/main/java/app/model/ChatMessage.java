package app.model;

import java.io.Serializable;

/**
 * Each message can carry a StoreReview in data, and getData returns null when none was set, so
 * check it before use.
 */
public class ChatMessage implements Serializable {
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
    @e8.c_2("type")
    private String type;
    @e8.c_2("data")
    private StoreReview data;

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public StoreReview getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
