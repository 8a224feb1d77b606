package remoteconfig;

import common.BaseException;

/**
 * Common parent of the remote config exceptions; extending BaseException lets generic handlers
 * catch them.
 */
public class RemoteConfigException extends BaseException {
  public RemoteConfigException(String message) {
    super(message);
  }

  public RemoteConfigException(String message, Throwable cause) {
    super(message, cause);
  }
}
