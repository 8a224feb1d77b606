package scanning;

import app.control.AbortException;
import app.control.CancelException;
import app.control.StopException;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

/**
 * Decodes a PDF417 symbol between its start and stop patterns: zxing's PDF417ScanningDecoder
 * reads the codewords and corrects errors; its exceptions come out as this app's.
 */
public final class ScanningDecoder {

    private ScanningDecoder() {
    }

    /**
     * The corners are those of the codeword area; a missing one may be null. The result's
     * getOther() holds a PDF417ResultMetadata or null.
     *
     * @throws StopException when no symbol is found there
     * @throws CancelException when error correction fails
     * @throws AbortException when the codewords do not decode
     */
    public static DecoderResult decode(BitMatrix image,
                                       ResultPoint imageTopLeft,
                                       ResultPoint imageBottomLeft,
                                       ResultPoint imageTopRight,
                                       ResultPoint imageBottomRight,
                                       int minCodewordWidth,
                                       int maxCodewordWidth) throws StopException, CancelException, AbortException {
        try {
            return PDF417ScanningDecoder.decode(image, imageTopLeft, imageBottomLeft,
                    imageTopRight, imageBottomRight, minCodewordWidth, maxCodewordWidth);
        } catch (NotFoundException e) {
            throw StopException.getInstance();
        } catch (ChecksumException e) {
            throw CancelException.getInstance();
        } catch (FormatException e) {
            throw AbortException.of(e);
        }
    }
}
