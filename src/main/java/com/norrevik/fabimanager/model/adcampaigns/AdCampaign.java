/*
 * Represents one ad campaign: id, name, integer type, title, a nested AdContent with the
 * displayable parts, and a long time. Only campaignId and time have setters, so those are the two
 * values the app can change after parsing.
 */
package com.norrevik.fabimanager.model.adcampaigns;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class AdCampaign implements Serializable {
    @SerializedName(value = "id")
    protected String campaignId;

    @SerializedName(value = "name")
    protected String name;

    @SerializedName(value = "type")
    protected int type;

    @SerializedName(value = "title")
    protected String title;

    /**
     * Null when the JSON has no "data" key, in which case getData returns null.
     */
    @SerializedName(value = "data")
    protected AdContent data;

    @SerializedName(value = "time")
    protected long time;

    public AdContent getData() {
        return data;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
