/*
 * Records how many milliseconds to wait before retrying a throttled fetch. The one-argument
 * constructor supplies a default message.
 */
package remoteconfig;

public class ThrottledException extends RemoteConfigException {
  private final long retryAfterMillis;

  public ThrottledException(long retryAfterMillis) {
    this("Fetch was throttled.", retryAfterMillis);
  }

  public ThrottledException(String message, long retryAfterMillis) {
    super(message);
    this.retryAfterMillis = retryAfterMillis;
  }
}
