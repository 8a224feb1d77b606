/*
 * Request body for a password change, carrying the user uid with the current, new and confirmation
 * passwords. The fields can only be set, and they are read only by Gson serialization under their
 * annotated keys.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePasswordRequest implements Serializable {
    @SerializedName("current_password")
    private String currentPassword;

    @SerializedName("new_password")
    private String newPassword;

    @SerializedName("confirm_password")
    private String confirmPassword;

    @SerializedName("user_uid")
    private String userUid;

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }
}
