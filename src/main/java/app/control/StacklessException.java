/*
 * Base for exceptions that never record a stack trace. It exposes inTestRun, which subclasses
 * check to return fresh instances under the Maven Surefire test runner instead of shared ones.
 */
package app.control;

/**
 * Base class for const exceptions
 */
abstract public class StacklessException extends Exception {
    protected static final boolean inTestRun = System.getProperty("surefire.test.class.path") != null;
    protected static final StackTraceElement[] EMPTY_TRACE = new StackTraceElement[0];

    StacklessException() {
    }

    StacklessException(Throwable cause) {
        super(cause);
    }

    @Override
    final public synchronized Throwable fillInStackTrace() {
        return null;
    }
}
