// Stand-in for the ZaloPay SDK (not served here, billing): no wallet app is opened and every order is reported cancelled, unpaid.
package vn.zalopay.sdk;

import android.app.Activity;

import vn.zalopay.sdk.listeners.PayOrderListener;

public class ZaloPaySDK {
    private static final ZaloPaySDK instance = new ZaloPaySDK();

    public static ZaloPaySDK getInstance() {
        return instance;
    }

    /**
     * Calls onPaymentCanceled at once; there is no paid path. The app's own transaction id is not
     * known here, so appTransID is "".
     */
    public void payOrder(Activity activity, String token, String redirectUrl, PayOrderListener listener) {
        listener.onPaymentCanceled(token, "");
    }
}
