/*
 * Rooted device, reported with code 12 and marked as shown to the user.
 */
package com.ixnolin.norritix.core.business.exceptions;

public final class RootedDeviceException extends NorritixException {
    public RootedDeviceException() {
        super("Device is rooted", 12);
        eligibleToShowToUser = true;
    }
}
