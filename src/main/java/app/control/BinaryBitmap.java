package app.control;

import com.google.zxing.Binarizer;
import com.google.zxing.NotFoundException;

/**
 * A black-and-white image to look for barcodes in: zxing's BinaryBitmap, which does the
 * binarizing, with a black matrix that never fails (a()).
 */
public final class BinaryBitmap {
    private final com.google.zxing.BinaryBitmap bitmap;

    public BinaryBitmap(Binarizer binarizer) {
        this(new com.google.zxing.BinaryBitmap(binarizer));
    }

    public BinaryBitmap(com.google.zxing.BinaryBitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    /** zxing's black matrix of the image. */
    public com.google.zxing.common.BitMatrix getBlackMatrix() throws NotFoundException {
        return bitmap.getBlackMatrix();
    }

    /**
     * The black matrix, as getBlackMatrix, but an image the binarizer cannot split into black
     * and white gives an all-white matrix, in which nothing is found.
     */
    public com.google.zxing.common.BitMatrix a() {
        try {
            return bitmap.getBlackMatrix();
        } catch (NotFoundException e) {
            return new com.google.zxing.common.BitMatrix(bitmap.getWidth(), bitmap.getHeight());
        }
    }
}
