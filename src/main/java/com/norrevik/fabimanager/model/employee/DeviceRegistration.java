/*
 * Builds the payload that registers this device. Callers set the user, email, company, push id and
 * city id; the OS fields are fixed strings, and appVersion is read from the installed package when
 * the object is constructed.
 */
package com.norrevik.fabimanager.model.employee;

import com.google.gson.annotations.SerializedName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norrevik.fabimanager.app.App;

import java.io.Serializable;

public class DeviceRegistration implements Serializable {
    @SerializedName(value = "device_os_type")
    private String deviceOsType = "ANDROID";

    @SerializedName(value = "user_uid")
    private String userUid;

    @SerializedName(value = "email")
    private String email;

    @SerializedName(value = "company_uid")
    private String companyUid;

    /**
     * Holds the same "ANDROID" literal as deviceOsType, and neither field has a setter.
     */
    @SerializedName(value = "device_os_version")
    private String deviceOsVersion = "ANDROID";

    @SerializedName(value = "device_push_id")
    private String devicePushId;

    /**
     * The initializer calls readAppVersion during construction, so App.getInstance() must already
     * be available whenever a DeviceRegistration is created.
     */
    @SerializedName(value = "app_version")
    private String appVersion = readAppVersion();

    @SerializedName(value = "supply_chain_city_id")
    private String supplyChainCityId;

    /**
     * Resets appVersion to "", then fills it with the package versionName; on
     * NameNotFoundException the stack trace is printed and "" stays. It writes the field itself as
     * well as returning it, so a later call refreshes the value that is sent.
     */
    public String readAppVersion() {
        appVersion = "";
        try {
            PackageInfo packageInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    public void setCompanyUid(String companyUid) {
        this.companyUid = companyUid;
    }

    public void setDevicePushId(String devicePushId) {
        this.devicePushId = devicePushId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public void setSupplyChainCityId(String supplyChainCityId) {
        this.supplyChainCityId = supplyChainCityId;
    }
}
