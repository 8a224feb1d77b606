package app.matrix;

/**
 * A two-dimensional bit matrix (true = black): zxing's BitMatrix with the short names the
 * detectors use (i() = height, m() = width, e(x, y) = get, n() = rotate180).
 */
public class BitMatrix implements Cloneable {
    private final com.google.zxing.common.BitMatrix bits;

    public BitMatrix(com.google.zxing.common.BitMatrix bits) {
        this.bits = bits;
    }

    /** zxing's matrix this one reads and writes. */
    public final com.google.zxing.common.BitMatrix getBits() {
        return bits;
    }

    public final int i() {
        return bits.getHeight();
    }

    public final int m() {
        return bits.getWidth();
    }

    public final boolean e(int x, int y) {
        return bits.get(x, y);
    }

    public final void n() {
        bits.rotate180();
    }

    @Override
    public BitMatrix clone() {
        return new BitMatrix(bits.clone());
    }

    @Override
    public String toString() {
        return bits.toString();
    }
}
