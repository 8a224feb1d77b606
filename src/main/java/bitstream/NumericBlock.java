package bitstream;

import app.control.AbortException;

/**
 * Two decoded digits and the bit index after them. A digit of 10 stands for FNC1: as the first
 * digit it ends the field (terminal), as the second it ends it after the first digit (latch).
 */
final class NumericBlock {
    private static final int FNC1 = 10;

    private final int nextIndex;
    private final int chunk;
    private final int remainder;

    /**
     * @throws AbortException when a digit lies outside 0..10
     */
    NumericBlock(int nextIndex, int chunk, int remainder) throws AbortException {
        if (chunk < 0 || chunk > 10 || remainder < 0 || remainder > 10) {
            throw AbortException.getInstance();
        }
        this.nextIndex = nextIndex;
        this.chunk = chunk;
        this.remainder = remainder;
    }

    int nextIndex() {
        return nextIndex;
    }

    int chunk() {
        return chunk;
    }

    int remainder() {
        return remainder;
    }

    boolean isTerminal() {
        return chunk == FNC1;
    }

    boolean isLatch() {
        return remainder == FNC1;
    }
}
