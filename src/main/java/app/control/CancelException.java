package app.control;

/**
 * Cancellation signal. Outside test runs every caller gets the same shared instance.
 */
public final class CancelException extends StacklessException {
    private static final CancelException INSTANCE = new CancelException();

    static {
        INSTANCE.setStackTrace(EMPTY_TRACE);
    }

    private CancelException() {
    }

    public static CancelException getInstance() {
        // return a new one if inside a test
        return inTestRun ? new CancelException() : INSTANCE;
    }

}
