// Stand-in for Firebase Remote Config's fetch handler (not served here): only the default minimum fetch interval.
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    /**
     * 12 hours.
     */
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;
}
