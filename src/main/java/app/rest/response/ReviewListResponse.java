package app.rest.response;

import com.google.gson.annotations.SerializedName;
import app.model.StoreReviews;

/**
 * Holds one StoreReviews (a store and its reviews); getData returns null until data is set.
 */
public class ReviewListResponse extends BaseResponse {
    @SerializedName("data")
    private StoreReviews data = null;

    public ReviewListResponse() {
    }

    public StoreReviews getData() {
        return data;
    }
}
