/*
 * Supplies the current wall-clock time, in milliseconds since the epoch, as an injectable
 * TimeSource.
 */
package app.clock;

import javax.inject.Inject;

/**
 * 来源 System.currentTimeMillis()
 */
public class SystemClock implements TimeSource {

    @Inject
    public SystemClock() {

    }

    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
