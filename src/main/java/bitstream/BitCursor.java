package bitstream;

/**
 * Where BitStreamDecoder is in the bits and which character set it reads: numeric (the start),
 * alphanumeric or byte (ISO/IEC 646).
 */
final class BitCursor {
    private enum Mode { NUMERIC, ALPHA, BYTE }

    private int position;
    private Mode mode = Mode.NUMERIC;

    int position() {
        return position;
    }

    void seek(int position) {
        this.position = position;
    }

    void advance(int bits) {
        position += bits;
    }

    boolean isAlphaMode() {
        return mode == Mode.ALPHA;
    }

    boolean isByteMode() {
        return mode == Mode.BYTE;
    }

    void switchToNumeric() {
        mode = Mode.NUMERIC;
    }

    void switchToAlpha() {
        mode = Mode.ALPHA;
    }

    void switchToByte() {
        mode = Mode.BYTE;
    }
}
