package io.writer;

import java.io.IOException;

/**
 * Every write returns a ValueWriter, so calls can be chained; each takes the tracker along with
 * the value.
 */
public interface ValueWriter {

    ValueWriter writeObject(AnalyticsTracker tracker, Object value) throws IOException;

    ValueWriter writeLong(AnalyticsTracker tracker, long value) throws IOException;

    ValueWriter writeInt(AnalyticsTracker tracker, int value) throws IOException;

    ValueWriter writeBoolean(AnalyticsTracker tracker, boolean value) throws IOException;
}
