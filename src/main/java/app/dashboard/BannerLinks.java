package app.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Food Book review, setting and detail links. The *Url and *Link getters return the same
 * values.
 */
public class BannerLinks implements Serializable {
    @SerializedName("review_link")
    private String reviewLink;

    @SerializedName("setting_link")
    private String settingLink;

    @SerializedName("detail_link")
    private String detailLink;

    public String getReviewUrl() {
        return reviewLink;
    }

    public String getSettingUrl() {
        return settingLink;
    }

    public String getDetailUrl() {
        return detailLink;
    }

    public String getReviewLink() {
        return reviewLink;
    }

    public String getSettingLink() {
        return settingLink;
    }

    public String getDetailLink() {
        return detailLink;
    }
}
