package scanning;

import app.control.AbortException;
import app.control.CancelException;
import app.control.ResultPoint;
import app.control.StopException;
import app.matrix.BitMatrix;

import barcode.pdf417.Pdf417ResultMetadata;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

import decoding.DecoderResult;

/**
 * Decodes a PDF417 symbol between its start and stop patterns: zxing's PDF417ScanningDecoder
 * reads the codewords and corrects errors.
 */
public final class ScanningDecoder {

    private ScanningDecoder() {
    }

    /**
     * The corners are those of the codeword area; a missing one may be null.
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
        com.google.zxing.common.DecoderResult result;
        try {
            result = PDF417ScanningDecoder.decode(image.getBits(), imageTopLeft, imageBottomLeft,
                    imageTopRight, imageBottomRight, minCodewordWidth, maxCodewordWidth);
        } catch (NotFoundException e) {
            throw StopException.getInstance();
        } catch (ChecksumException e) {
            throw CancelException.getInstance();
        } catch (FormatException e) {
            throw AbortException.of(e);
        }
        Object other = result.getOther();
        if (other instanceof PDF417ResultMetadata) {
            other = new Pdf417ResultMetadata((PDF417ResultMetadata) other);
        }
        return new DecoderResult(result.getRawBytes(), result.getText(), result.getECLevel(), other);
    }
}
