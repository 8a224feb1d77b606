package app.control;

/**
 * Keys of the extra facts a ScanResult carries.
 */
public enum ResultMetadataType {
    /** The error correction level, as text. */
    ERROR_CORRECTION_LEVEL,
    /** A barcode.pdf417.Pdf417ResultMetadata (macro PDF417 segment facts). */
    PDF417_EXTRA_METADATA
}
