// Stand-in for the ZaloPay SDK (not served here, billing): there is no ZaloPay app to pay in, so every order is answered as the real SDK answers on a device without it (PAYMENT_APP_NOT_FOUND), unpaid.
package vn.zalopay.sdk;

import android.app.Activity;

import vn.zalopay.sdk.listeners.PayOrderListener;

public class ZaloPaySDK {
    private static final ZaloPaySDK instance = new ZaloPaySDK();

    public static ZaloPaySDK getInstance() {
        return instance;
    }

    /**
     * Calls onPaymentError with PAYMENT_APP_NOT_FOUND at once; there is no paid path. The app's own
     * transaction id is not known here, so appTransID is "".
     */
    public void payOrder(Activity activity, String token, String redirectUrl, PayOrderListener listener) {
        listener.onPaymentError(ZaloPayError.PAYMENT_APP_NOT_FOUND, token, "");
    }
}
