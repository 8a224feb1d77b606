/*
 * A contact with name, phone, email, image and creation time, each a string that starts empty, so
 * the getters return empty text instead of null when a key is absent.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Contact implements Serializable {
    @SerializedName("name")
    protected String name = "";
    @SerializedName("phone")
    protected String phone = "";
    @SerializedName("email")
    protected String email = "";
    @SerializedName("image")
    protected String image = "";
    @SerializedName("createdTime")
    protected String createdTime = "";

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
