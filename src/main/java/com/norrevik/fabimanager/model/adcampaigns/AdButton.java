/*
 * Describes a button on an ad: its label, background and text colors and a callback link, all
 * read-only strings from JSON.
 */
package com.norrevik.fabimanager.model.adcampaigns;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class AdButton implements Serializable {
    @SerializedName(value = "name")
    protected String name;

    /**
     * Colors are kept as raw strings; no code here parses them into color values.
     */
    @SerializedName(value = "background_color")
    protected String backgroundColor;

    @SerializedName(value = "text_color")
    protected String textColor;

    @SerializedName(value = "link_callback_api")
    protected String linkCallbackApi;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getLinkCallbackApi() {
        return linkCallbackApi;
    }

    public String getName() {
        return name;
    }

    public String getTextColor() {
        return textColor;
    }
}
