package app.rest.response;

import com.google.gson.annotations.SerializedName;
import app.model.MomoCampaignList;

/**
 * Holds one MomoCampaignList; getData returns null until data is set.
 */
public class CampaignResponse extends BaseResponse {
    @SerializedName("data")
    private MomoCampaignList data = null;

    public CampaignResponse() {
    }

    public MomoCampaignList getData() {
        return data;
    }
}
