package app.rest.response;

import com.google.gson.annotations.SerializedName;
import app.model.StoreReview;

/**
 * Holds one StoreReview; getData returns null until data is set.
 */
public class ReviewResponse extends BaseResponse {
    @SerializedName("data")
    private StoreReview data = null;

    public ReviewResponse() {
    }

    public StoreReview getData() {
        return data;
    }
}
