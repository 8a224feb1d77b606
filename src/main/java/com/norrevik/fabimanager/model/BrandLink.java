/*
 * Pairs a brand identifier, which callers only set, with a link string, which callers only read;
 * both map to JSON keys through Gson.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrandLink implements Serializable {
    @SerializedName("brand_uid")
    protected String brandUid;

    @SerializedName("link")
    protected String link;

    public String getLink() {
        return link;
    }

    public void setBrandUid(String brandUid) {
        this.brandUid = brandUid;
    }
}
