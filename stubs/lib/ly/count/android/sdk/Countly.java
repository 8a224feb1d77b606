// Stand-in for the Countly SDK (not served here): every call is a no-op; nothing is kept or sent.
package ly.count.android.sdk;

import android.app.Activity;
import android.content.res.Configuration;

public class Countly {
    private static final Countly instance = new Countly();
    private final ModuleEvents.Events events = new ModuleEvents.Events();

    public static Countly sharedInstance() {
        return instance;
    }

    public static void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public ModuleEvents.Events events() {
        return events;
    }
}
