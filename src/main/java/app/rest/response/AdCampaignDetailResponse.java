package app.rest.response;

import com.norrevik.fabimanager.model.adcampaigns.CampaignRequest;
import e8.c_2;

/**
 * Holds one CampaignRequest; no getter, so only reflection reads it.
 */
public class AdCampaignDetailResponse extends BaseResponse {
    @c_2("data")
    private CampaignRequest data = null;

    public AdCampaignDetailResponse() {
    }
}
