/*
 * Signals that a fetch failed, as a RemoteConfigException subtype that may wrap its cause.
 */
package remoteconfig;

public class FetchException extends RemoteConfigException {
  public FetchException(String message) {
    super(message);
  }

  public FetchException(String message, Throwable cause) {
    super(message, cause);
  }
}
