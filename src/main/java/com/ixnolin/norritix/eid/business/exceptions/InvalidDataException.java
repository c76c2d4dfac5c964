/*
 * Uses the caller's description as the message, with code 6, shown to users.
 */
package com.ixnolin.norritix.eid.business.exceptions;

public class InvalidDataException extends EidBaseException {
    public InvalidDataException(String description) {
        super(description, 6);
        eligibleToShowToUser = true;
    }
}
