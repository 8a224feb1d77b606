/*
 * Provides one shared, stackless StopException; getInstance returns that same object on every
 * call, including under tests.
 */
package app.control;

public final class StopException extends StacklessException {
    private static final StopException INSTANCE = new StopException();

    static {
        INSTANCE.setStackTrace(EMPTY_TRACE);
    }

    private StopException() { }

    public static StopException getInstance() {
        return INSTANCE;
    }
}
