package libs;

import static org.junit.Assert.assertEquals;

import barcode.detector.BarcodeDetector;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.decoder.Decoder;

import org.junit.Test;

/**
 * The Data Matrix corner detector on a symbol made by zxing's writer: it finds the solid L and the
 * fourth corner and samples the module grid, which zxing's Data Matrix decoder then reads.
 */
public class BarcodeDetectorTest {

    private static BitMatrix image(BitMatrix symbol) throws Exception {
        return new HybridBinarizer(Images.image(symbol, 30)).getBlackMatrix();
    }

    @Test
    public void findsTheSymbolsCornersAndSamplesItsModules() throws Exception {
        BitMatrix symbol = new DataMatrixWriter().encode("FABI-1001", BarcodeFormat.DATA_MATRIX, 160, 160);

        DetectorResult result = new BarcodeDetector(image(symbol)).detect();

        assertEquals(4, result.getPoints().length);
        // The grid is the symbol's own: the writer at one pixel a module gives its size.
        int modules = new DataMatrixWriter().encode("FABI-1001", BarcodeFormat.DATA_MATRIX, 0, 0).getWidth();
        assertEquals(modules, result.getBits().getWidth());
        assertEquals(modules, result.getBits().getHeight());
        assertEquals("FABI-1001", new Decoder().decode(result.getBits()).getText());
    }

    @Test(expected = NotFoundException.class)
    public void blankImageHasNoSymbol() throws Exception {
        new BarcodeDetector(image(new BitMatrix(160, 160))).detect();
    }
}
