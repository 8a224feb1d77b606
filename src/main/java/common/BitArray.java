package common;

/**
 * A sequence of bits to decode: zxing's BitArray with the names the bit-stream decoder uses
 * (size()).
 */
public final class BitArray {
    private final com.google.zxing.common.BitArray bits;

    public BitArray(com.google.zxing.common.BitArray bits) {
        this.bits = bits;
    }

    public boolean get(int i) {
        return bits.get(i);
    }

    public int size() {
        return bits.getSize();
    }
}
