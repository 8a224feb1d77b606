/*
 * Builds a campaign request body: callers fill it through setters and Gson writes it out, with no
 * getters.
 */
package com.norrevik.fabimanager.model.adcampaigns;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CampaignRequest implements Serializable {
    @SerializedName(value = "campaign_name")
    protected String campaignName;

    @SerializedName(value = "campaign_uid")
    protected String campaignUid;

    @SerializedName(value = "email")
    protected String email;

    @SerializedName(value = "action")
    protected String action;

    /**
     * Fixed at "ANDROID" with no setter, so every request built from this class sends that value.
     */
    @SerializedName(value = "device_type")
    protected String deviceType = "ANDROID";

    /**
     * A single String rather than a list, sent under "list_fb_store_id".
     */
    @SerializedName(value = "list_fb_store_id")
    protected String fbStoreIds;

    public void setAction(String action) {
        this.action = action;
    }

    public void setCampaignUid(String campaignUid) {
        this.campaignUid = campaignUid;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFbStoreIds(String fbStoreIds) {
        this.fbStoreIds = fbStoreIds;
    }
}
