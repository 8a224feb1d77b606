/*
 * Holds an accounting user's session data: the user profile, a token, a connection flag, a
 * function scope, enabled modules and a followed user. save serializes it to JSON, encodes it with
 * ViewUtils.encode and stores it under KEY_USER_ACCOUNTING; loadSession reads that key back from
 * App storage and decodes it. An empty stored value yields a default session.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import android.content.Context;

import com.norrevik.fabimanager.app.App;

import app.util2.EventTracker;
import app.util2.PrefsStore;
import app.util2.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class UserSession implements Serializable {

    @SerializedName("user")
    protected UserProfile user;

    /**
     * These defaults survive absent keys because Gson builds the object through the no-argument
     * constructor: token empty, connectIvt 0, function set to all, and modules an empty list.
     */
    @SerializedName("token")
    protected String token = "";

    @SerializedName("connect_ivt")
    protected int connectIvt = 0;

    @SerializedName("function")
    protected String function = "all";

    @SerializedName("module")
    protected ArrayList<String> modules = new ArrayList<>();

    @SerializedName("follow_user_uid")
    protected String followUserUid;

    @SerializedName("follow_email")
    protected String followEmail;

    /**
     * Any exception during decoding or parsing is discarded and the default session kept; a
     * successful parse may still return null.
     */
    private static UserSession parseSession(String result) {
        UserSession user = new UserSession();
        if (!"".equals(result)) {
            try {
                String str = ViewUtils.decode(result);
                user = new Gson().fromJson(str, UserSession.class);
            } catch (Exception e) {
            }
        }
        return user;
    }

    public static UserSession loadSession() {
        String user_save = App.getInstance().getStorage().getString("KEY_USER_ACCOUNTING", "");
        return parseSession(user_save);
    }

    public int getConnectIvt() {
        return connectIvt;
    }

    public UserProfile getUser() {
        return user;
    }

    public String getFollowUserUid() {
        return followUserUid;
    }

    public ArrayList<String> getModules() {
        return modules;
    }

    public void save(Context context) {
        PrefsStore prefs = new PrefsStore(context);
        Gson gson = new Gson();
        String result = gson.toJson(this);
        result = ViewUtils.encode(result);
        // the saved data holds the session token, so it is not logged
        EventTracker.trackAction("Save Usew", "Save User");
        prefs.putString("KEY_USER_ACCOUNTING", result);
    }
}
