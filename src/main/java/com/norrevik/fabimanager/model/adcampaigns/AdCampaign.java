package com.norrevik.fabimanager.model.adcampaigns;

import java.io.Serializable;

/**
 * One campaign entry. Its content sits in data, which stays null unless assigned, so getData can
 * return null.
 */
public class AdCampaign implements Serializable {
    @e8.c_2(value = "id")
    protected String campaignId;

    @e8.c_2(value = "name")
    protected String name;

    @e8.c_2(value = "type")
    protected int type;

    @e8.c_2(value = "title")
    protected String title;

    @e8.c_2(value = "data")
    protected AdContent data;

    @e8.c_2(value = "time")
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

    /**
     * Only the id and the time have setters. The other fields cannot be changed from outside.
     */
    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
