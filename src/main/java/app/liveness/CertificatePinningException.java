package app.liveness;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

public final class CertificatePinningException extends NorritixException {

  /** Indicates the HTTPS certificate does not match the pinned one. */
  public CertificatePinningException() {
    // Code 14, not flagged as showable to the user.
    super("Certificate pinning failure!", 14);
  }
}
