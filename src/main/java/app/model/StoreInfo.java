/*
 * Read-only store profile parsed from JSON: id, name, address, rating and the strings for
 * background, logo, website and a Facebook page.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class StoreInfo implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("background")
    private String background;
    @SerializedName("logo")
    private String logo;
    /**
     * ItemGallery copies this value onto each of its StoreItem entries when its list is read.
     */
    @SerializedName("website")
    private String website;
    @SerializedName("facebook")
    private String facebook;
    /**
     * Primitive float, so a missing rating reads as 0.
     */
    @SerializedName("rating")
    private float rating;
    @SerializedName("store_name")
    private String storeName;
    @SerializedName("address")
    private String address;

    public String getAddress() {
        return address;
    }

    public String getBackground() {
        return background;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public float getRating() {
        return rating;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getWebsite() {
        return website;
    }
}
