/*
 * Feedback payload assembled only through setters: the caller fills store, user, category,
 * subcategory and content, and the serialized names become the JSON keys.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.StoreInfo;

import java.io.Serializable;

public class FeedbackRequest implements Serializable {
    @SerializedName("store")
    private StoreInfo store;
    @SerializedName("user")
    private UserProfile user;
    /**
     * Category and subcategory are plain strings here, not Category or Subcategory objects; any
     * field left unset stays null.
     */
    @SerializedName("category")
    private String category;
    @SerializedName("subcategory")
    private String subcategory;
    @SerializedName("content")
    private String content;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStore(StoreInfo store) {
        this.store = store;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }
}
