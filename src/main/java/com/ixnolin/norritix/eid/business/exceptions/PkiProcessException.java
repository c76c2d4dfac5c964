/*
 * Wraps a PKI step failure as its cause, with code 3, flagged for users.
 */
package com.ixnolin.norritix.eid.business.exceptions;

public final class PkiProcessException extends EidBaseException {
    public PkiProcessException(Throwable cause) {
        super("Exception happened in PKI process", cause, 3);
        eligibleToShowToUser = true;
    }
}
