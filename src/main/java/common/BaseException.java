package common;

/**
 * Base of the app's checked exceptions (the remote config ones extend it), so one handler can
 * catch them all.
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
