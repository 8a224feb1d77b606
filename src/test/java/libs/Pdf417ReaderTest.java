/*
 * Encodes text with zxing's PDF417Writer, wraps the matrix through Images.image and a
 * HybridBinarizer into the app's BinaryBitmap, and feeds that to Pdf417Reader and PatternDetector.
 * symbol and bitmap are the path every test takes. The tests check the decoded text and metadata,
 * the corner points found for two stacked symbols, and that an image with no symbol ends in
 * StopException.
 */
package libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.control.BinaryBitmap;
import app.control.StopException;

import barcode.pdf417.Pdf417Reader;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

import detector.PatternDetector;

import org.junit.Test;

/** The PDF417 reader and its start/stop pattern detector, on symbols made by zxing's writer. */
public class Pdf417ReaderTest {
    private static final String TEXT = "FABI LIC-1001 Pho Norr Quan 3 4500000 VND";

    private static BitMatrix symbol(String text) throws Exception {
        return new PDF417Writer().encode(text, BarcodeFormat.PDF_417, 600, 200);
    }

    private static BinaryBitmap bitmap(BitMatrix matrix) {
        // The BinaryBitmap here is the app's own class from app.control, not zxing's, though the
        // binarizer is zxing's HybridBinarizer.
        return new BinaryBitmap(new HybridBinarizer(Images.image(matrix, 20)));
    }

    @Test
    public void readsASymbolMadeByZxingsWriter() throws Exception {
        Result result = new Pdf417Reader().decode(bitmap(symbol(TEXT)), null);

        assertEquals(TEXT, result.getText());
        assertEquals(BarcodeFormat.PDF_417, result.getBarcodeFormat());
        // zxing's writer uses error correction level 2.
        assertEquals("2", result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
    }

    @Test
    public void detectorFindsTheStartAndStopPatternsOfEachSymbol() throws Exception {
        BitMatrix two = Images.stacked(symbol(TEXT), symbol("ORD-2401"), 60);

        PDF417DetectorResult result = PatternDetector.detect(bitmap(two), null, true);

        // One corner set per symbol, so two stacked symbols give two entries.
        assertEquals(2, result.getPoints().size());
        for (ResultPoint[] corners : result.getPoints()) {
            // Start pattern (0, 1 top and bottom left), stop pattern (2, 3 top and bottom right).
            for (int i = 0; i < 4; i++) {
                assertNotNull(corners[i]);
            }
            assertTrue(corners[0].getX() < corners[2].getX());
            assertTrue(corners[0].getY() < corners[1].getY());
        }
        ResultPoint[] upper = result.getPoints().get(0);
        ResultPoint[] lower = result.getPoints().get(1);
        // The list runs top to bottom: the first symbol's bottom-left corner lies above the second
        // symbol's top-left corner.
        assertTrue(upper[1].getY() < lower[0].getY());
    }

    @Test(expected = StopException.class)
    public void blankImageHasNoSymbol() throws Exception {
        // A new BitMatrix has no bits set, so the image is blank and decoding fails.
        new Pdf417Reader().decode(bitmap(new BitMatrix(400, 200)), null);
    }
}
