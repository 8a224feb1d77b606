package com.norrevik.fabimanager.model.accounting;

import android.content.Context;

import com.norrevik.fabimanager.app.App;

import app.util2.EventTracker;
import app.util2.PrefsStore;
import app.util2.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Logged-in accounting session, kept on the device under "KEY_USER_ACCOUNTING" through save and
 * loadSession.
 */
public class UserSession implements Serializable {

    /**
     * No default, so a fresh or failed-to-load session has a null user. token starts as "",
     * function as "all" and modules empty.
     */
    @e8.c_2("user")
    protected UserProfile user;

    @e8.c_2("token")
    protected String token = "";

    @e8.c_2("connect_ivt")
    protected int connectIvt = 0;

    @e8.c_2("function")
    protected String function = "all";

    @e8.c_2("module")
    protected ArrayList<String> modules = new ArrayList<>();

    @e8.c_2("follow_user_uid")
    protected String followUserUid;

    @e8.c_2("follow_email")
    protected String followEmail;

    /**
     * Empty input or any decode or parse failure gives a default session, with no error raised or
     * printed.
     */
    private static UserSession parseSession(String result) {
        UserSession user = new UserSession();
        if (!"".equals(result)) {
            try {
                String str = ViewUtils.decode(result);
                user = new d8.e_2().h(str, UserSession.class);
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

    /**
     * Encoded before storing; loadSession reverses this with ViewUtils.decode under the same key.
     */
    public void save(Context context) {
        PrefsStore prefs = new PrefsStore(context);
        d8.e_2 gson = new d8.e_2();
        String result = gson.r(this);
        result = ViewUtils.encode(result);
        // the saved data holds the session token, so it is not logged
        EventTracker.trackAction("Save Usew", "Save User");
        prefs.putString("KEY_USER_ACCOUNTING", result);
    }
}
