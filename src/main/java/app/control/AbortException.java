package app.control;

/**
 * Abort signal. Outside test runs getInstance and of hand out one shared instance; inside a test
 * run each call builds a new one.
 */
public final class AbortException extends StacklessException {
    private static final AbortException INSTANCE = new AbortException();

    static {
        INSTANCE.setStackTrace(EMPTY_TRACE);
    }

    private AbortException() {
    }

    private AbortException(Throwable cause) {
        super(cause);
    }

    public static AbortException getInstance() {
        // return a new one if inside a unit test
        return inTestRun ? new AbortException() : INSTANCE;
    }

    public static AbortException of(Throwable cause) {
        // return a new one if inside a unit test
        return inTestRun ? new AbortException(cause) : INSTANCE;
    }
}
