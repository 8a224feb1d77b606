package app.model;

import java.io.Serializable;

/**
 * rating and createdAt are primitives, so they read 0 when never set rather than null.
 */
public class StoreReview implements Serializable {
    @e8.c_2("id")
    private String id;
    @e8.c_2("rating")
    private float rating;
    @e8.c_2("user")
    private UserProfile user;
    @e8.c_2("content")
    private String content;
    @e8.c_2("reply_to")
    private String replyTo;
    @e8.c_2("auto_reply")
    private String autoReply;
    @e8.c_2("created_at")
    private long createdAt;

    public String getAutoReply() {
        return autoReply;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public UserProfile getUser() {
        return user;
    }

    public String getId() {
        return id;
    }

    public float getRating() {
        return rating;
    }

    /**
     * autoReply is the only field that can be changed after creation.
     */
    public void setAutoReply(String autoReply) {
        this.autoReply = autoReply;
    }
}
