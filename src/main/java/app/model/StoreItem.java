package app.model;

import java.io.Serializable;

public class StoreItem implements Serializable {
    @e8.c_2("item_name")
    private String itemName;

    @e8.c_2("item_id")
    private String itemId;

    @e8.c_2("website")
    private String website;

    @e8.c_2("image_path")
    private String imagePath = "";

    public String getImagePath() {
        return imagePath;
    }

    public String getItemId() {
        return itemId;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * ItemGallery.getItemImages fills this from the store info, overwriting any website already
     * set.
     */
    public void setWebsite(String website) {
        this.website = website;
    }
}
