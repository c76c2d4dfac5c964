/*
 * Wraps an IOException raised while encrypting data; unlike the camera exceptions, it is not
 * marked for the user.
 */
package app.liveness;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

import java.io.IOException;

public final class EncryptionException extends NorritixException {

  public EncryptionException(IOException exception) {
    super("Some exception happened in encrypting data", exception, 8);
  }
}
