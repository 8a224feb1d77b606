/*
 * Finds PDF417 symbols in a bitmap and turns each one into a Result. decode asks decodeMultiple
 * for a single symbol. decodeMultiple gets point sets and a bit matrix from PatternDetector. For
 * each point set it estimates a codeword width range from horizontal distances between points,
 * then passes the bits, points 4 to 7 and that range to ScanningDecoder. The class keeps no state,
 * so reset has nothing to clear.
 */
package barcode.pdf417;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.control.AbortException;
import com.google.zxing.BarcodeFormat;
import app.control.BarcodeReader;
import app.control.BinaryBitmap;
import app.control.CancelException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.Result;
import app.control.StopException;

import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.PDF417ResultMetadata;

import com.google.zxing.pdf417.detector.PDF417DetectorResult;
import detector.PatternDetector;

import scanning.ScanningDecoder;

/**
 * This implementation can detect and decode PDF417 codes in an image.
 *
 */
public final class Pdf417Reader implements BarcodeReader {

    /**
     * Each detected point set yields one Result holding the text, raw bytes, the points, the
     * PDF_417 format and the error correction level, plus the extra PDF417 metadata when the
     * decoder supplies it.
     */
    private static Result[] decodeMultiple(BinaryBitmap image,
                                         Map<DecodeHintType, ?> hints,
                                         boolean multiple) throws CancelException, AbortException, StopException {
        List<Result> results = new ArrayList<>();
        PDF417DetectorResult detectorResult = PatternDetector.detect(image, hints, multiple);
        for (ResultPoint[] points : detectorResult.getPoints()) {
            DecoderResult decoderResult = ScanningDecoder.decode(detectorResult.getBits(), points[4], points[5], points[6], points[7], minCodewordWidth(points), maxCodewordWidth(points));
            Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.PDF_417);
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
            // getOther must hold a PDF417ResultMetadata or null; any other type fails this cast.
            PDF417ResultMetadata pdf417ResultMetadata = (PDF417ResultMetadata) decoderResult.getOther();
            if (pdf417ResultMetadata != null) {
                result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
            }
            results.add(result);
        }
        return results.toArray(new Result[results.size()]);
    }

    /**
     * Takes the largest of four horizontal distances; the p6–p2 and p7–p3 spans are first scaled
     * by 17/18, for example 36 * 17 / 18 = 34, with integer division after the multiply.
     */
    private static int maxCodewordWidth(ResultPoint[] p) {
        return Math.max(
                Math.max(pointDistance(p[0], p[4]), pointDistance(p[6], p[2]) * 17 / 18),
                Math.max(pointDistance(p[1], p[5]), pointDistance(p[7], p[3]) * 17 / 18));
    }

    /**
     * Measures only the x difference, truncated to int, so x = 10.7 and x = 46.2 give 35; a
     * missing point gives 0, which cannot raise the maximum.
     */
    private static int pointDistance(ResultPoint a, ResultPoint b) {
        if (a == null || b == null) {
            return 0;
        }
        return (int) Math.abs(a.getX() - b.getX());
    }

    private static int minCodewordWidth(ResultPoint[] p) {
        return Math.min(
                Math.min(pointDistanceOrMax(p[0], p[4]), pointDistanceOrMax(p[6], p[2]) * 17 / 18),
                Math.min(pointDistanceOrMax(p[1], p[5]), pointDistanceOrMax(p[7], p[3]) * 17 / 18));
    }

    /**
     * Returns Integer.MAX_VALUE instead of 0 for a missing point, for use with Math.min in
     * minCodewordWidth.
     */
    private static int pointDistanceOrMax(ResultPoint a, ResultPoint b) {
        if (a == null || b == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(a.getX() - b.getX());
    }

    /**
     * Locates and decodes a PDF417 code in an image.
     *
     * @return the first decoded PDF417 result
     * @throws StopException if a PDF417 code cannot be found
     */
    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws CancelException, AbortException, StopException {

        // The false flag asks the detector for one symbol; a null or empty array, or a null first
        // entry, all mean nothing was found.
        Result[] result = decodeMultiple(image, hints, false);
        if (result == null || result.length == 0 || result[0] == null) {
            throw StopException.getInstance();
        }

        return result[0];
    }

    @Override
    public void reset() {
        // nothing needs to be reset
    }
}
