package foodbook;

import com.google.gson.annotations.SerializedName;
import app.dashboard.BannerLinks;
import app.rest.response.BaseResponse;

/**
 * Holds the Food Book rating links (BannerLinks); getData returns null until data is set.
 */
public class BannerResponse extends BaseResponse {
    @SerializedName("data")
    private BannerLinks data = null;

    public BannerLinks getData() {
        return data;
    }
}
