package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreReviews implements Serializable {
    @e8.c_2("store")
    private StoreInfo store;
    @e8.c_2("reviews")
    private ArrayList<StoreReview> reviews = new ArrayList<>();

    public StoreInfo getStore() {
        return store;
    }

    /**
     * Returns the live list, so callers edit this object's reviews directly.
     */
    public ArrayList<StoreReview> getReviews() {
        return reviews;
    }
}
