package app.model;

import java.io.Serializable;

/**
 * Holds the ids pairing reviewId with messageId, along with the user and store uids.
 */
public class ReviewLink implements Serializable {

    @e8.c_2("user_uid")
    private String userUid;

    @e8.c_2("store_uid")
    private String storeUid;

    @e8.c_2("message_id")
    private String messageId;

    @e8.c_2("review_id")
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
