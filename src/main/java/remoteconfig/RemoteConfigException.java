package remoteconfig;

import com.google.firebase.FirebaseException;

/**
 * Common parent of the remote config exceptions; extending FirebaseException lets generic handlers
 * catch them.
 */
public class RemoteConfigException extends FirebaseException {
  public RemoteConfigException(String message) {
    super(message);
  }

  public RemoteConfigException(String message, Throwable cause) {
    super(message, cause);
  }
}
