/*
 * Groups one store with its reviews as read from JSON; reviews defaults to an empty list if the
 * key is missing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class StoreReviews implements Serializable {
    @SerializedName("store")
    private StoreInfo store;
    @SerializedName("reviews")
    private ArrayList<StoreReview> reviews = new ArrayList<>();

    public StoreInfo getStore() {
        return store;
    }

    public ArrayList<StoreReview> getReviews() {
        return reviews;
    }
}
