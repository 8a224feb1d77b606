package bitstream;

/**
 * One decoded character and the bit index after it. '$' stands for FNC1, which ends a field.
 */
final class DecodedChar {
    private static final char FNC1 = '$';

    private final int nextIndex;
    private final char value;

    DecodedChar(int nextIndex, char value) {
        this.nextIndex = nextIndex;
        this.value = value;
    }

    int nextIndex() {
        return nextIndex;
    }

    char value() {
        return value;
    }

    boolean isTerminal() {
        return value == FNC1;
    }
}
