/*
 * Menu entry with an id, title, type, description, image resource number and favorite flag, mapped
 * by Gson. The three-argument constructor sets the flag by checking whether the id is in the given
 * favorites list. Afterwards only setFavorite changes it, so later edits to that list do not
 * update the flag.
 */
package com.norrevik.fabimanager.model.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuItem2 implements Serializable {
    @SerializedName("id")
    protected String itemId;
    @SerializedName("type")
    protected String type;
    @SerializedName("title")
    protected String title;
    @SerializedName("des")
    protected String description;
    @SerializedName("image")
    protected int imageRes;
    @SerializedName("check_favorite")
    protected boolean favorite = false;

    public MenuItem2() {

    }

    /**
     * itemId is assigned before isInFavorites runs, because that check reads the id. The favorites
     * list must not be null.
     */
    public MenuItem2(String title, String id, ArrayList<String> favorites) {
        this.itemId = id;
        this.title = title;
        this.favorite = this.isInFavorites(favorites);
    }

    /**
     * Uses the list's contains, so the match is by equals on the id string; a null id matches only
     * a null entry.
     */
    public boolean isInFavorites(ArrayList<String> list) {
        return list.contains(this.itemId);
    }

    public String getDescription() {
        return description;
    }

    public String getItemId() {
        return itemId;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
    public void setFavorite(boolean isFavorite) {
        this.favorite = isFavorite;
    }
}
