package bitstream;

/**
 * The text decoded so far and the bit position after it. A field that ended between two digits
 * carries the second digit as extra, to start the next field (then isDone()).
 */
final class DecodeResult {
    private final int nextPosition;
    private final String text;
    private final int extra;
    private final boolean done;

    DecodeResult(int nextPosition, String text) {
        this.nextPosition = nextPosition;
        this.text = text;
        this.extra = 0;
        this.done = false;
    }

    DecodeResult(int nextPosition, String text, int extra) {
        this.nextPosition = nextPosition;
        this.text = text;
        this.extra = extra;
        this.done = true;
    }

    int nextPosition() {
        return nextPosition;
    }

    String text() {
        return text;
    }

    int extra() {
        return extra;
    }

    boolean isDone() {
        return done;
    }
}
