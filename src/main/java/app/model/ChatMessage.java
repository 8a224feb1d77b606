/*
 * Holds one chat message read from JSON, with its role, text, creation time, a type string and, as
 * data, an attached store review.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ChatMessage implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("user_uid")
    private String userUid;
    @SerializedName("role")
    private String role;
    @SerializedName("content")
    private String content;
    /**
     * Stays 0 when created_at is absent, since it is a primitive long.
     */
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("type")
    private String type;
    @SerializedName("data")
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
