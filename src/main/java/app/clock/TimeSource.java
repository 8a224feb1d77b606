package app.clock;

/**
 * Tells the time in milliseconds.
 */
public interface TimeSource {
    long now();
}
