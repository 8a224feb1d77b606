package com.norrevik.fabimanager.model.adcampaigns;

import java.io.Serializable;

/**
 * Label, two colors held as text, and a callback link. All four start as null and have no setters.
 */
public class AdButton implements Serializable {
    @e8.c_2(value = "name")
    protected String name;

    @e8.c_2(value = "background_color")
    protected String backgroundColor;

    @e8.c_2(value = "text_color")
    protected String textColor;

    @e8.c_2(value = "link_callback_api")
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
