package io.writer;

/**
 * Names the field a ValueWriter writes a value under (a field descriptor).
 */
public final class AnalyticsTracker {
    private final String name;

    private AnalyticsTracker(String name) {
        this.name = name;
    }

    public static AnalyticsTracker of(String name) {
        return new AnalyticsTracker(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnalyticsTracker && name.equals(((AnalyticsTracker) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "AnalyticsTracker{" + name + "}";
    }
}
