/*
 * Wraps a GeneralSecurityException from the PKI process; it is not marked for display to the user.
 */
package app.liveness;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

import java.security.GeneralSecurityException;

public final class PkiException extends NorritixException {

    public PkiException(GeneralSecurityException exception) {
        super("Exception happened in PKI process", exception, 11);
    }
}
