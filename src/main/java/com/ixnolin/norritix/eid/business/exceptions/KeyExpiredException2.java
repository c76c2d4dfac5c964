package com.ixnolin.norritix.eid.business.exceptions;

/**
 * Thrown when the key has expired.
 */
public final class KeyExpiredException2 extends EidBaseException {
    public KeyExpiredException2() {
        // Never sets the flag, so isEligibleToShowToUser() stays false.
        super("Key expired", 5);
    }
}
