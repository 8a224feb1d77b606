package libs;

import static org.junit.Assert.assertEquals;

import app.barcode.UpcEReader;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;

import org.junit.Test;

/** The UPC-E reader on bars made by zxing's writer. */
public class UpcEReaderTest {

    /** The bars with a wider quiet zone: the reader wants one as wide as the end guard. */
    private static BinaryBitmap bitmap(com.google.zxing.common.BitMatrix bars) {
        return new BinaryBitmap(new HybridBinarizer(Images.image(bars, 40)));
    }

    @Test
    public void readsBarsMadeByZxingsWriterAndExpandsThemToUpcA() throws Exception {
        Result result = new UpcEReader().decode(bitmap(new UPCEWriter().encode("01234565", BarcodeFormat.UPC_E, 300, 80)));

        assertEquals("01234565", result.getText());
        assertEquals(BarcodeFormat.UPC_E, result.getBarcodeFormat());
        assertEquals("012345000065", UpcEReader.expandUpcE(result.getText()));
    }

    @Test(expected = NotFoundException.class)
    public void upcABarsAreNotReadAsUpcE() throws Exception {
        new UpcEReader().decode(bitmap(new UPCAWriter().encode("012345000065", BarcodeFormat.UPC_A, 300, 80)));
    }
}
