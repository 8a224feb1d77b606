package com.norrevik.fabimanager.model.adcampaigns;

import java.io.Serializable;

/**
 * All text fields start as "" instead of null. The two buttons start as null and dismissable
 * starts as false. setLink is the only setter.
 */
public class AdContent implements Serializable {
    @e8.c_2(value = "image")
    protected String image = "";

    @e8.c_2(value = "title")
    protected String title = "";

    /**
     * Either button may be absent: getPrimaryButton and getSecondButton return null when no button
     * was assigned.
     */
    @e8.c_2(value = "primary_button")
    protected AdButton primaryButton;

    @e8.c_2(value = "second_button")
    protected AdButton secondButton;

    @e8.c_2(value = "link")
    protected String link = "";

    @e8.c_2(value = "content")
    protected String content = "";

    @e8.c_2(value = "dismissable")
    protected boolean dismissable;

    @e8.c_2(value = "rule_to_display")
    protected String ruleToDisplay = "";

    @e8.c_2(value = "content_html")
    protected String contentHtml = "";

    public String getContent() {
        return content;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public AdButton getPrimaryButton() {
        return primaryButton;
    }

    public String getRuleToDisplay() {
        return ruleToDisplay;
    }

    public AdButton getSecondButton() {
        return secondButton;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
