/*
 * One item with its image path; ItemGallery overwrites website with its store's website when the
 * gallery's list is read.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class StoreItem implements Serializable {
    @SerializedName("item_name")
    private String itemName;

    @SerializedName("item_id")
    private String itemId;

    @SerializedName("website")
    private String website;

    /**
     * Defaults to the empty string, not null, when image_path is absent.
     */
    @SerializedName("image_path")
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

    public void setWebsite(String website) {
        this.website = website;
    }
}
