// Stand-in for the ZaloPay SDK's error type (not served here, billing): the stand-in SDK reports PAYMENT_APP_NOT_FOUND, as the real one does where no ZaloPay app is installed.
package vn.zalopay.sdk;

public enum ZaloPayError {
    PAYMENT_APP_NOT_FOUND
}
