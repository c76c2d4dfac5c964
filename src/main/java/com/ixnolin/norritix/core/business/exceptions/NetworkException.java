/*
 * Network failure with code 6; only the cause-wrapping constructor marks it as shown to the user.
 */
package com.ixnolin.norritix.core.business.exceptions;

public final class NetworkException extends NorritixException {
    public NetworkException() {
        super("Some errors happened in network connectivity", 6);
    }

    public NetworkException(Throwable cause) {
        super("Some errors happened in network connectivity", cause, 6);
        eligibleToShowToUser = true;
    }
}
