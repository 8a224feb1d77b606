package app.component;

import app.runtime.RuntimeVersion;

public final class NativeVersion {
    /**
     * Returns null when RuntimeVersion cannot be loaded, so callers must handle null.
     */
    public static String getNativeVersion() {
        try {
            return RuntimeVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            // The class is not available at runtime.
            return null;
        }
    }
}
