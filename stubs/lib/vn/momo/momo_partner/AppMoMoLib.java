// Stand-in for the MoMo partner library (not served here, billing): asks the MoMo app for a payment token by startActivityForResult, as the real library does; there is no MoMo app here, so no token comes back unless a test answers as the wallet would, and a token pays nothing by itself.
package vn.momo.momo_partner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.util.Map;

public class AppMoMoLib {
    private static final AppMoMoLib instance = new AppMoMoLib();

    /** The MoMo wallet app, which would answer the token request. */
    public static final String MOMO_PACKAGE = "com.mservice.momotransfer";

    /**
     * Request code of the token request; the wallet's answer comes back to the activity's
     * onActivityResult with it.
     */
    public final int REQUEST_CODE_MOMO = 1000;

    private ACTION action;
    private ACTION_TYPE actionType;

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
        this.action = action;
    }

    public void setActionType(ACTION_TYPE actionType) {
        this.actionType = actionType;
    }

    /**
     * Starts the MoMo app for a result with the request's fields as extras. Without the app nothing
     * starts and nothing is answered.
     */
    public void requestMoMoCallBack(Activity activity, Map<String, Object> data) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(MOMO_PACKAGE);
        intent.putExtra("action", String.valueOf(action));
        intent.putExtra("actionType", String.valueOf(actionType));
        for (Map.Entry<String, Object> e : data.entrySet()) {
            intent.putExtra(e.getKey(), String.valueOf(e.getValue()));
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_MOMO);
        } catch (ActivityNotFoundException e) {
            // No MoMo app: the request stays unanswered, nothing is paid.
        }
    }
}
