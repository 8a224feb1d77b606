package foodbook;

import com.google.gson.annotations.SerializedName;
import app.dashboard.RatingSummary;
import app.rest.response.BaseResponse;

/**
 * Holds the Food Book score summary (RatingSummary); getData returns null until data is set.
 */
public class RatingResponse extends BaseResponse {
    @SerializedName("data")
    private RatingSummary data = null;

    public RatingSummary getData() {
        return data;
    }
}
