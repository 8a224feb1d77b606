package app.barcode;

import com.google.zxing.oned.OneDReader;

/**
 * Base of the one-dimensional readers: zxing's OneDReader scans the image row by row (several
 * rows, both directions) and hands each row to decodeRow; patternMatchVariance comes from it.
 */
public abstract class RowReader extends OneDReader {

    protected RowReader() {
    }
}
