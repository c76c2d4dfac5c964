/*
 * Missing connectivity, reported with code 20 and marked as shown to the user.
 */
package com.ixnolin.norritix.core.business.exceptions;

public final class NoInternetException extends NorritixException {

    public NoInternetException() {
        super("No internet connection", 20);
        eligibleToShowToUser = true;
    }
}
