package app.model;

import java.io.Serializable;

/**
 * Store details shared by StoreMessages, StoreReviews and ItemGallery. rating reads 0 when never
 * set, and getWebsite feeds each gallery item's website.
 */
public class StoreInfo implements Serializable {
    @e8.c_2("id")
    private String id;
    @e8.c_2("background")
    private String background;
    @e8.c_2("logo")
    private String logo;
    @e8.c_2("website")
    private String website;
    @e8.c_2("facebook")
    private String facebook;
    @e8.c_2("rating")
    private float rating;
    @e8.c_2("store_name")
    private String storeName;
    @e8.c_2("address")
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
