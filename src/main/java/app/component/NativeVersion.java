package app.component;

import kotlin.KotlinVersion;

public final class NativeVersion {
    /**
     * Returns null when RuntimeVersion cannot be loaded, so callers must handle null.
     */
    public static String getNativeVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            // The class is not available at runtime.
            return null;
        }
    }
}
