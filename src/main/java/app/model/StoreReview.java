/*
 * One customer review read from JSON: rating, reviewer, text, creation time and a reply_to string,
 * plus an auto-reply text that, alone among the fields, can be changed through a setter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class StoreReview implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("rating")
    private float rating;
    @SerializedName("user")
    private UserProfile user;
    @SerializedName("content")
    private String content;
    @SerializedName("reply_to")
    private String replyTo;
    @SerializedName("auto_reply")
    private String autoReply;
    @SerializedName("created_at")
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
     * Replaces the auto-reply text on this object; the other fields stay as parsed.
     */
    public void setAutoReply(String autoReply) {
        this.autoReply = autoReply;
    }
}
