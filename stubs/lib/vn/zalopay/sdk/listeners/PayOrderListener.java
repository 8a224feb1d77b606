// Stand-in for the ZaloPay SDK's payment listener (not served here, billing): the three outcomes of payOrder.
package vn.zalopay.sdk.listeners;

import vn.zalopay.sdk.ZaloPayError;

public interface PayOrderListener {
    void onPaymentSucceeded(String transactionId, String transToken, String appTransID);

    void onPaymentCanceled(String zpTransToken, String appTransID);

    void onPaymentError(ZaloPayError zaloPayError, String zpTransToken, String appTransID);
}
