/*
 * Gson model mapping the "data" array to AdCampaign objects; getData returns the parsed list
 * unchanged, or null when the key is missing.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.adcampaigns.AdCampaign;

import java.util.ArrayList;

public class AdCampaignListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<AdCampaign> data = null;

    public AdCampaignListResponse() {
    }

    public ArrayList<AdCampaign> getData() {
        return data;
    }
}
