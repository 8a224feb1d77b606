// Stand-in for the MoMo partner library (not served here, billing): opens no wallet app and delivers no result, so nothing is ever paid.
package vn.momo.momo_partner;

import android.app.Activity;

import java.util.Map;

public class AppMoMoLib {
    private static final AppMoMoLib instance = new AppMoMoLib();

    /**
     * Request code the callers match in onActivityResult; no result with it ever comes from here.
     */
    public final int REQUEST_CODE_MOMO = 1000;

    public enum ACTION {
        PAYMENT
    }

    public enum ACTION_TYPE {
        GET_TOKEN
    }

    public static AppMoMoLib getInstance() {
        return instance;
    }

    public void setAction(ACTION action) {
    }

    public void setActionType(ACTION_TYPE actionType) {
    }

    /**
     * Does nothing: no wallet app is started, so the activity never gets a paid result.
     */
    public void requestMoMoCallBack(Activity activity, Map<String, Object> data) {
    }
}
