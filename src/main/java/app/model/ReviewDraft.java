/*
 * Review payload filled through setters: store id, reviewer profile, a float rating and text,
 * serialized under the store_uid, user, rating and content keys.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ReviewDraft implements Serializable {
    @SerializedName("store_uid")
    private String storeUid;
    @SerializedName("user")
    private UserProfile user;
    /**
     * Primitive float, so an unset rating is 0 rather than null.
     */
    @SerializedName("rating")
    private float rating;
    @SerializedName("content")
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
