/*
 * Pairs a store with its item images; reading the images first copies the store's website onto
 * each item.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class ItemGallery implements Serializable {
    @SerializedName("store_info")
    private StoreInfo storeInfo;

    @SerializedName("item_images")
    private ArrayList<StoreItem> itemImages = new ArrayList<>();

    /**
     * Needs storeInfo set whenever the list has items.
     */
    public ArrayList<StoreItem> getItemImages() {
        for (var item: itemImages) {
            item.setWebsite(storeInfo.getWebsite());
        }
        return itemImages;
    }
}
