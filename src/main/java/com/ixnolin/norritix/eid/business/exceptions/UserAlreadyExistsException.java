/*
 * Raised when a user is already present; uses code -1 and is not flagged for users.
 */
package com.ixnolin.norritix.eid.business.exceptions;

/**
 * User already exists exception class
 *
 */
public final class UserAlreadyExistsException extends EidBaseException {

    public UserAlreadyExistsException() {
        super("User already exists, call logout() first",-1);
    }

}
