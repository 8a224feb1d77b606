package app.model;

import java.io.Serializable;

/**
 * An outgoing review built through setters; rating stays 0 until setRating is called.
 */
public class ReviewDraft implements Serializable {
    @e8.c_2("store_uid")
    private String storeUid;
    @e8.c_2("user")
    private UserProfile user;
    @e8.c_2("rating")
    private float rating;
    @e8.c_2("content")
    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }
}
