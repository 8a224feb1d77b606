package app.rest.response;

import com.norrevik.fabimanager.model.adcampaigns.AdCampaign;
import e8.c_2;

import java.util.ArrayList;

/**
 * Holds an AdCampaign list; getData returns null until data is set.
 */
public class AdCampaignListResponse extends BaseResponse {
    @c_2("data")
    private ArrayList<AdCampaign> data = null;

    public AdCampaignListResponse() {
    }

    public ArrayList<AdCampaign> getData() {
        return data;
    }
}
