/*
 * One-time password with its creation and expiry times kept as longs. The no-argument constructor
 * leaves the times at 0 until Gson fills them from a payload.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.Gson;
import android.content.Context;

import com.google.gson.annotations.SerializedName;

import app.analytics.AppConstants;
import app.util2.PrefsStore;
import app.util2.ViewUtils;

import java.io.Serializable;

public class OtpInfo implements Serializable {
    @SerializedName("otp")
    private String otp;

    @SerializedName("create_time")
    private long createTime;

    @SerializedName("expire_time")
    private long expireTime;

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public OtpInfo() {
    }

    // Stores this OTP as encoded JSON in the preferences.
    public void save(Context context) {
        PrefsStore prefsStore = new PrefsStore(context);
        Gson gson = new Gson();
        // The whole object, including both timestamps, goes through Gson first and
        // ViewUtils.encode second, so the stored text is the encoded form of the JSON.
        String json = ViewUtils.encode(gson.toJson(this));
        // Written under AppConstants.keyUserToken, so a reader of that key gets the encoded text
        // rather than raw JSON.
        prefsStore.putString(AppConstants.keyUserToken, json);
    }


}
