/*
 * Holds the displayable body of an ad: image, title, plain and HTML content, a link, up to two
 * buttons, a dismiss flag and a display rule string.
 */
package com.norrevik.fabimanager.model.adcampaigns;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class AdContent implements Serializable {
    /**
     * String fields start as "", so absent keys give empty strings instead of null.
     */
    @SerializedName(value = "image")
    protected String image = "";

    @SerializedName(value = "title")
    protected String title = "";

    /**
     * The two buttons have no default and stay null when their keys are missing; check them before
     * reading their colors or links.
     */
    @SerializedName(value = "primary_button")
    protected AdButton primaryButton;

    @SerializedName(value = "second_button")
    protected AdButton secondButton;

    @SerializedName(value = "link")
    protected String link = "";

    @SerializedName(value = "content")
    protected String content = "";

    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName(value = "dismissable")
    protected boolean dismissable;

    @SerializedName(value = "rule_to_display")
    protected String ruleToDisplay = "";

    @SerializedName(value = "content_html")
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

    /**
     * link is the only field with a setter.
     */
    public void setLink(String link) {
        this.link = link;
    }
}
