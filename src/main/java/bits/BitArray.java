package bits;

/**
 * One row of an image as bits (true = black): zxing's BitArray as the UPC readers see it.
 */
public final class BitArray {
    private final com.google.zxing.common.BitArray bits;

    public BitArray(com.google.zxing.common.BitArray bits) {
        this.bits = bits;
    }

    /** zxing's row this one reads. */
    public com.google.zxing.common.BitArray getBits() {
        return bits;
    }

    public int getSize() {
        return bits.getSize();
    }

    public boolean get(int i) {
        return bits.get(i);
    }

    /** The index of the first black bit at or after from, or getSize() if none. */
    public int getNextSet(int from) {
        return bits.getNextSet(from);
    }

    /** The index of the first white bit at or after from, or getSize() if none. */
    public int getNextUnset(int from) {
        return bits.getNextUnset(from);
    }

    /** Whether all bits in [start, end) have the given value. */
    public boolean isRange(int start, int end, boolean value) {
        return bits.isRange(start, end, value);
    }
}
