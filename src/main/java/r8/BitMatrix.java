package r8;

/**
 * The bit matrix the grid detectors sample from and into (see app.matrix.BitMatrix).
 */
public class BitMatrix extends app.matrix.BitMatrix {

    public BitMatrix(com.google.zxing.common.BitMatrix bits) {
        super(bits);
    }
}
