/*
 * Offers static reporting hooks that need no instance or setup; every argument, including null, is
 * accepted and discarded without effect.
 */
package app.util2;

// All tracking methods are no-ops.
public class EventTracker {
    public static void trackEvent(String category, String label) {
    }

    public static void trackScreen(String screenName, String context) {
    }

    public static void trackAction(String actionName, String actionValue) {
    }

    public static void trackError(String errorMessage, String errorCode) {
    }

    public static void debug(String tag, String message) {
    }
}
