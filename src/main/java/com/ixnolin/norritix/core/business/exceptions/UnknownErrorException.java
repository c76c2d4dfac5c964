/*
 * Unclassified failure, reported with code 9 and marked as shown to the user.
 */
package com.ixnolin.norritix.core.business.exceptions;

public final class UnknownErrorException extends NorritixException {
    public UnknownErrorException() {
        super("Some unknown errors happened", 9);
        eligibleToShowToUser = true;
    }
}
