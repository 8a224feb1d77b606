package s8;

import app.control.ResultPoint;
import app.control.StopException;

import com.google.zxing.NotFoundException;

import r8.BitMatrix;

/**
 * Finds the white rectangle around a barcode, growing outwards from the image centre: zxing's
 * WhiteRectangleDetector does the search (c() = detect).
 */
public final class WhiteRectangleDetector {
    private final com.google.zxing.common.detector.WhiteRectangleDetector detector;

    /**
     * @throws StopException when the image is too small to search
     */
    public WhiteRectangleDetector(BitMatrix image) throws StopException {
        try {
            detector = new com.google.zxing.common.detector.WhiteRectangleDetector(image.getBits());
        } catch (NotFoundException e) {
            throw StopException.getInstance();
        }
    }

    /**
     * The four corners of the barcode's region: the two leftmost first, then the two rightmost.
     *
     * @throws StopException when no region is found
     */
    public ResultPoint[] c() throws StopException {
        try {
            return ResultPoint.of(detector.detect());
        } catch (NotFoundException e) {
            throw StopException.getInstance();
        }
    }
}
