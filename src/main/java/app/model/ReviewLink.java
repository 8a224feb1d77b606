/*
 * Read-only record tying a user, a store, a message and a review together by their ids, as read
 * from JSON.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ReviewLink implements Serializable {

    @SerializedName("user_uid")
    private String userUid;

    @SerializedName("store_uid")
    private String storeUid;

    @SerializedName("message_id")
    private String messageId;

    @SerializedName("review_id")
    private String reviewId;

    public String getMessageId() {
        return messageId;
    }

    public String getReviewId() {
        return reviewId;
    }

    public String getUserUid() {
        return userUid;
    }
}
