/*
 * Gson model pairing the inherited "error" with a single CampaignRequest read from the "data" key.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.adcampaigns.CampaignRequest;

public class AdCampaignDetailResponse extends BaseResponse {
    @SerializedName("data")
    private CampaignRequest data = null;

    public AdCampaignDetailResponse() {
    }
}
