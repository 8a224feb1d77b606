/*
 * User profile parsed from JSON with a name, phone, image and email. Getters cover the name, phone
 * and image, and the no-argument constructor leaves every field null until Gson fills it.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {
    @SerializedName("name")
    private String name;

    @SerializedName("phone")
    private String phone;

    @SerializedName("image")
    private String image;

    @SerializedName("email")
    private String email;

    public UserProfile() {

    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
