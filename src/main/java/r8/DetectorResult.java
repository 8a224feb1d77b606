package r8;

import app.control.ResultPoint;

/**
 * What a grid detector found: the sampled bits and the corner points. It is zxing's
 * DetectorResult, so zxing's decoders take it as is.
 */
public class DetectorResult extends com.google.zxing.common.DetectorResult {
    private final BitMatrix matrix;

    public DetectorResult(BitMatrix bits, ResultPoint[] points) {
        super(bits.getBits(), points);
        this.matrix = bits;
    }

    /** The sampled bits as this package's matrix. */
    public BitMatrix getMatrix() {
        return matrix;
    }
}
