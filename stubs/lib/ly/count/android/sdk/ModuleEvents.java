// Stand-in for the Countly SDK's events module (not served here): recorded events are dropped.
package ly.count.android.sdk;

import java.util.Map;

public class ModuleEvents {

    public static class Events {
        public void recordEvent(String key, Map<String, Object> segmentation) {
        }
    }
}
