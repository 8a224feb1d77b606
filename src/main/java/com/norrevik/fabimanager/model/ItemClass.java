/*
 * Item class record parsed from JSON whose name getter substitutes a localized default for a
 * missing name.
 */
package com.norrevik.fabimanager.model;

import android.text.TextUtils;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemClass implements Serializable {
    @SerializedName("item_class_id")
    private String itemClassId;

    @SerializedName("item_class_name")
    private String itemClassName;

    @SerializedName("brand_id")
    private String brandId;

    @SerializedName("company_id")
    private String companyId;

    @SerializedName("active")
    private int active = 1;

    public String getItemClassId() {
        return itemClassId;
    }

    public String getItemClassName() {
        // A null or empty name is replaced by the localized R.string.item_class_other text and
        // stored in the field. Later calls return it without another lookup, and later
        // serialization writes the fallback.
        if (TextUtils.isEmpty(itemClassName)) {
            itemClassName = App.getInstance().getLocalizedString(R.string.item_class_other);
        }
        return itemClassName;
    }
}
