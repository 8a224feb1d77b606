package app.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Food Book rating summary: a status (1 when ratings are available) and the count per star.
 */
public class RatingSummary implements Serializable {
    @SerializedName("status")
    private int status;

    @SerializedName("list_data")
    private ArrayList<RatingBucket> buckets = null;

    public int getStatus() {
        return status;
    }

    public ArrayList<RatingBucket> getBuckets() {
        return buckets;
    }
}
