package app.control;

/**
 * Hints a caller may hand the readers of this package.
 */
public enum DecodeHintType {
    /** The image holds only the barcode, upright. */
    PURE_BARCODE,
    /** Spend more time looking for a barcode. */
    TRY_HARDER
}
