/*
 * Request timeout, reported with code 19 and marked as shown to the user.
 */
package com.ixnolin.norritix.core.business.exceptions;

public final class RequestTimeoutException extends NorritixException {

    public RequestTimeoutException() {
        super("Request timed out", 19);
        eligibleToShowToUser = true;
    }
}
