/*
 * Keeps the signed-in employee's session as one Gson JSON string, run through ViewUtils.encode and
 * stored under "KEY_MEMBER_NEW". save writes that string, and loadCurrent reads the same key and
 * passes it to decodeSession. decodeSession falls back to a blank session on empty or unreadable
 * data, then overwrites devicePushId with the stored push token. logout blanks that key and
 * several related ones, reinitializes the app session, clears settings and broadcasts the logout
 * action. The accessors filter brands by their active flag, turn a null token into "", and decide
 * permissions from the role's rejected list.
 */
package com.norrevik.fabimanager.model.employee;

import com.google.gson.Gson;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.CityInfo;
import com.norrevik.fabimanager.model.StoreInfo;

import app.analytics.AppConstants;
import app.model.FeaturePermissions;
import app.util2.EventTracker;
import app.util2.PrefsStore;
import app.util2.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeSession implements Serializable {
    private static final String TAG = EmployeeSession.class.getSimpleName();
    @SerializedName("brands")
    private ArrayList<EmployeeBrand> brands = new ArrayList<>();
    @SerializedName("token")
    private String token;
    @SerializedName("cities")
    private ArrayList<CityInfo> cities = new ArrayList<>();
    @SerializedName("stores")
    private ArrayList<StoreInfo> stores = new ArrayList<>();
    @SerializedName("user_role")
    private EmployeeRole userRole;
    @SerializedName("company")
    private CompanyInfo company = new CompanyInfo();
    @SerializedName("device_push_id")
    private String devicePushId;
    @SerializedName("user")
    private Employee user = new Employee();
    @SerializedName("genai_perms")
    private FeaturePermissions genAiPerms = new FeaturePermissions();
    @SerializedName("genai_access")
    private boolean genAiAccess = false;

    /**
     * The blank instance made first is the result whenever the string is empty, or when decoding
     * or parsing throws, because the catch keeps the default. ViewUtils.decode has to reverse the
     * ViewUtils.encode step used in save.
     */
    private static EmployeeSession decodeSession(String sessionBase64) {
        EmployeeSession sessionModel = new EmployeeSession();

        // An empty stored string means no saved session, so decoding is skipped entirely.
        if (!"".equals(sessionBase64)) {
            try {
                String sessionJSON = ViewUtils.decode(sessionBase64);
                sessionModel = new Gson().fromJson(sessionJSON, EmployeeSession.class);
            } catch (Exception ex) {
            }
        }

        // The push id always comes from "KEY_PUSH_TOKEN" in storage on each load, so any
        // devicePushId written into the saved JSON by save is replaced here.
        String pushTokenString = App.getInstance().getStorage().getString("KEY_PUSH_TOKEN", "");
        sessionModel.setDevicePushId(pushTokenString);
        return sessionModel;
    }

    public static EmployeeSession loadCurrent() {
        String sessionString = App.getInstance().getStorage().getString("KEY_MEMBER_NEW", "");
        return decodeSession(sessionString);
    }

    /**
     * Storage keys are reset before initSession runs, then settings are cleared and an intent with
     * AppConstants.actionLogout is broadcast through the given context for any registered
     * receivers.
     */
    public static void logout(Context context) {
        EventTracker.debug(TAG, "Logout");
        PrefsStore prefsStore = App.getInstance().getStorage();
        // Writing "" instead of removing the key makes the next loadCurrent take the empty-string
        // path and return a blank session.
        prefsStore.putString("KEY_MEMBER_NEW", "");
        prefsStore.putString("KEY_ACTIVE_BRAND", "");
        prefsStore.putInt("KEY_VERIFY_PHONE", 0);
        prefsStore.putInt("KEY_SYSTEM_FA", 0);
        prefsStore.putString("KEY_FUND", "");

        App.getInstance().initSession();
        App.getInstance().getSettings().clear();
        Intent intent = new Intent();
        intent.setAction(AppConstants.actionLogout);
        context.sendBroadcast(intent);
    }

    /**
     * Builds a new list of only the brands whose getActive() is exactly 1, keeping their order. A
     * brand with 0 or any other value is dropped, and the session's own list is not changed.
     */
    public ArrayList<EmployeeBrand> getActiveBrands() {
        ArrayList<EmployeeBrand> activeBrands = new ArrayList<>();

        for (EmployeeBrand brand : brands) {
            if (brand.getActive() == 1) {
                activeBrands.add(brand);
            }
        }

        return activeBrands;
    }

    public ArrayList<CityInfo> getCities() {
        return cities;
    }

    public String getDevicePushId() {
        return devicePushId;
    }

    public CompanyInfo getCompany() {
        return company;
    }

    public Employee getUser() {
        return user;
    }

    public EmployeeRole getUserRole() {
        return userRole;
    }

    public String getUserEmail() {
        return user.getEmail();
    }

    public String getUserPhone() {
        return user.getEmployeeId();
    }

    public ArrayList<StoreInfo> getStores() {
        return stores;
    }

    /**
     * Null becomes "", so callers get a non-null string. hasToken treats both null and "" as no
     * token.
     */
    public String getToken() {
        return token == null ? "" : token;
    }

    /**
     * With no email on the user, every key is refused. Otherwise access is allowed by default and
     * only denied when the key is found by indexOf in the role's rejected permissions. For
     * example, rejected entries containing "A" give false for "A" and true for "B", and a null
     * role gives true for all keys.
     */
    public boolean hasPermission(String permissionKey) {
        if (TextUtils.isEmpty(user.getEmail())) {
            return false;
        }

        if (userRole == null || userRole.getRejectPermissions().indexOf(permissionKey) == -1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isGenAiAccess() {
        return genAiAccess;
    }

    public boolean hasToken() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * Serializes the whole object, token and push id included, then encodes it and writes it under
     * the key loadCurrent reads. This uses a PrefsStore built from the context, while loadCurrent
     * reads App.getInstance().getStorage(), so a save is only visible there if both reach the same
     * preferences.
     */
    public void save(Context context) {
        PrefsStore prefsStore = new PrefsStore(context);
        String gsonString = new Gson().toJson(this);
        gsonString = ViewUtils.encode(gsonString);
        EventTracker.debug("Save Usew", "Save User");
        prefsStore.putString("KEY_MEMBER_NEW", gsonString);
    }

    public void setDevicePushId(String devicePushId) {
        this.devicePushId = devicePushId;
    }


    public void setToken(String token) {
        this.token = token;
    }
}
