/*
 * Holds a fetch timeout and a minimum fetch interval, built through the nested builder. The
 * constructor copies the builder's two primitive fields, so changing the builder later does not
 * alter settings it already built. The builder starts with a timeout of 60 and the fetch handler's
 * default minimum interval, and only the interval has a setter.
 */
package remoteconfig;

public class RemoteConfigSettings {
  private final long fetchTimeout;
  private final long minimumFetchInterval;

  private RemoteConfigSettings(RemoteConfigSettingsBuilder builder) {
    this.fetchTimeout = builder.fetchTimeout;
    this.minimumFetchInterval = builder.minimumFetchInterval;
  }

  public long getFetchTimeout() {
    return this.fetchTimeout;
  }

  public long getMinimumFetchInterval() {
    return this.minimumFetchInterval;
  }

  /**
   * Builder class to obtain an instance of {@link RemoteConfigSettings} class.
   */
  public static class RemoteConfigSettingsBuilder {
    private long fetchTimeout = 60L;
    private long minimumFetchInterval =
        com.google.firebase.remoteconfig.internal.ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;

    public RemoteConfigSettings build() {
      return new RemoteConfigSettings(this);
    }

    /**
     * Sets the minimum interval between fetches. If {@code minimumFetchInterval < 0} this method
     * throws an {@link IllegalArgumentException}.
     */
    public RemoteConfigSettingsBuilder setMinimumFetchInterval(long minimumFetchInterval) {
      // Zero is accepted and only negatives throw, e.g. 0 passes and -1 fails. The check runs
      // before assignment, so a rejected value leaves the previous interval in place.
      if (minimumFetchInterval < 0L) {
        throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
            + minimumFetchInterval + " is an invalid argument");
      } else {
        this.minimumFetchInterval = minimumFetchInterval;
        return this;
      }
    }
  }
}
