package libs;

import static org.junit.Assert.assertEquals;

import barcode.MaxiCodeReader;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;

/**
 * The MaxiCode reader (pure images only). zxing core has no MaxiCode writer, so the symbol is
 * built here from zxing's own parts: the message in Code Set A, mode 4 (standard error correction),
 * its Reed-Solomon check words from zxing's encoder over the MaxiCode field, and the modules laid
 * out by the table zxing's MaxiCode bit matrix parser reads them with, odd rows shifted half a
 * module as in the printed symbol. The central finder rings are not drawn: a pure-image reader
 * samples the module grid and never looks for them.
 */
public class MaxiCodeReaderTest {
    private static final String TEXT = "FABI LIC-1001 PHO NORR QUAN 3";
    private static final int MODULE = 8;

    /** A private static field of zxing's MaxiCode decoder classes. */
    private static Object zxing(String className, String field) throws Exception {
        Field f = Class.forName("com.google.zxing.maxicode.decoder." + className).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /** The 144 codewords of a mode 4 symbol holding the text. */
    private static int[] codewords(String text) throws Exception {
        String setA = ((String[]) zxing("DecodedBitStreamParser", "SETS"))[0];
        char pad = (Character) zxing("DecodedBitStreamParser", "PAD");
        int[] data = new int[94];
        data[0] = 4;
        for (int i = 1; i < data.length; i++) {
            data[i] = setA.indexOf(i - 1 < text.length() ? text.charAt(i - 1) : pad);
        }
        ReedSolomonEncoder rs = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
        int[] words = new int[144];
        // Primary message: 10 data words and 10 check words.
        int[] primary = new int[20];
        System.arraycopy(data, 0, primary, 0, 10);
        rs.encode(primary, 10);
        System.arraycopy(primary, 0, words, 0, 20);
        // Secondary message: 84 data words, checked as two interleaved halves of 42 + 20.
        System.arraycopy(data, 10, words, 20, 84);
        for (int parity = 0; parity < 2; parity++) {
            int[] half = new int[62];
            for (int k = 0; k < 42; k++) {
                half[k] = data[10 + 2 * k + parity];
            }
            rs.encode(half, 20);
            for (int k = 0; k < 20; k++) {
                words[104 + 2 * k + parity] = half[42 + k];
            }
        }
        return words;
    }

    /** The symbol as an image: 30 x 33 modules, odd rows half a module to the right. */
    private static BinaryBitmap symbol(String text) throws Exception {
        int[][] bitnr = (int[][]) zxing("BitMatrixParser", "BITNR");
        int[] words = codewords(text);
        BitMatrix image = new BitMatrix(30 * MODULE + MODULE / 2, 33 * MODULE);
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                int bit = bitnr[y][x];
                // -2 marks the orientation modules that are always dark.
                boolean dark = bit == -2 || (bit >= 0 && ((words[bit / 6] >> (5 - bit % 6)) & 1) == 1);
                if (dark) {
                    image.setRegion(x * MODULE + (y % 2) * MODULE / 2, y * MODULE, MODULE, MODULE);
                }
            }
        }
        return new BinaryBitmap(new HybridBinarizer(Images.image(image, 24)));
    }

    @Test
    public void readsAPureMaxiCodeSymbol() throws Exception {
        Result result = new MaxiCodeReader().decode(symbol(TEXT), Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE));

        assertEquals(TEXT, result.getText());
        assertEquals(BarcodeFormat.MAXICODE, result.getBarcodeFormat());
        assertEquals("4", result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
    }

    @Test(expected = NotFoundException.class)
    public void withoutThePureBarcodeHintNothingIsRead() throws Exception {
        new MaxiCodeReader().decode(symbol(TEXT));
    }
}
