package com.ixnolin.norritix.eid.business.exceptions;

/**
 * User not enrolled exception class
 *
 */
public class UserNotEnrolledException extends EidBaseException {
    public UserNotEnrolledException() {
        // The message tells the caller to run enroll() first. Code -1 is shared with other
        // subclasses.
        super("User not enroled, call enroll() first",-1);
    }

}
