package decoding;

/**
 * Formats the one-dimensional readers report; each has the same name as zxing's format.
 */
public enum BarcodeFormat {
    UPC_A,
    UPC_E,
    EAN_8,
    EAN_13;

    /** zxing's format of the same name. */
    public com.google.zxing.BarcodeFormat toZxing() {
        return com.google.zxing.BarcodeFormat.valueOf(name());
    }
}
