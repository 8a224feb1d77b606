package bitstream;

/**
 * The outcome of reading one mode's segment: whether the field is finished, and its result when
 * it is.
 */
final class DecodeStep {
    private final DecodeResult result;
    private final boolean done;

    DecodeStep(boolean done) {
        this(null, done);
    }

    DecodeStep(DecodeResult result, boolean done) {
        this.result = result;
        this.done = done;
    }

    DecodeResult result() {
        return result;
    }

    boolean isDone() {
        return done;
    }
}
