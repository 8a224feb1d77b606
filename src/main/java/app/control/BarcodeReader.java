package app.control;

import java.util.Map;

import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

/**
 * A reader that finds and decodes one kind of barcode in a BinaryBitmap.
 */
public interface BarcodeReader {

    /**
     * @throws StopException if no barcode is found
     * @throws CancelException if one is found but its checksum fails
     * @throws AbortException if one is found but cannot be decoded
     */
    Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws CancelException, AbortException, StopException;

    void reset();
}
