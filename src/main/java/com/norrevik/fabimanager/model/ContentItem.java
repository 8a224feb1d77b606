/*
 * Holds an int image value together with a title and content text. All three are readable and
 * writable, and each maps to a JSON key through Gson.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentItem implements Serializable {
    @SerializedName("image")
    protected int image;

    @SerializedName("title")
    protected String title;

    @SerializedName("content")
    protected String content;

    public String getContent() {
        return content;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
