/*
 * Unreachable server, reported with code 21 and marked as shown to the user; unlike its siblings
 * the class is not final.
 */
package com.ixnolin.norritix.core.business.exceptions;

public class ServerUnreachableException extends NorritixException {

    public ServerUnreachableException() {
        super("Server is unreachable or down", 21);
        eligibleToShowToUser = true;
    }
}
