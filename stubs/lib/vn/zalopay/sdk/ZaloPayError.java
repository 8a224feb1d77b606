// Stand-in for the ZaloPay SDK's error type (not served here, billing): only the type is used; the stand-in never reports an error.
package vn.zalopay.sdk;

public enum ZaloPayError {
}
