package app.control;

/**
 * Formats the readers of this package report.
 */
public enum BarcodeFormat {
    PDF_417
}
