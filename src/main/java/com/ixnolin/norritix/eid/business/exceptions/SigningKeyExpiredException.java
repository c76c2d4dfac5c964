package com.ixnolin.norritix.eid.business.exceptions;

/**
 * Thrown when the key has expired.
 */
public final class SigningKeyExpiredException extends EidBaseException {
    public SigningKeyExpiredException() {
        // Never sets the flag, so isEligibleToShowToUser() stays false.
        super("Key expired", 5);
    }
}
