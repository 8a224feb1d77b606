package app.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The number of ratings given with one star value (1 to 5).
 */
public class RatingBucket implements Serializable {
    @SerializedName("star")
    private int star;

    @SerializedName("count")
    private int count;

    public int getStar() {
        return star;
    }

    public int getCount() {
        return count;
    }
}
