package remoteconfig;

/**
 * Exception that carries a status code.
 */
public class StatusException extends RemoteConfigException {
  /**
   * Stored exactly as passed in; no range is enforced, so any int value can come back from
   * getStatusCode.
   */
  private final int statusCode;

  public StatusException(int statusCode, String message) {
    super(message);
    this.statusCode = statusCode;
  }

  public StatusException(int statusCode, String message, Throwable cause) {
    super(message, cause);
    this.statusCode = statusCode;
  }

  /**
   * Get the status code associated with this exception.
   */
  public int getStatusCode() {
    return this.statusCode;
  }
}
