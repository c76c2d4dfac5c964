/*
 * Signals a rooted device with code 4, flagged as fit to show users.
 */
package com.ixnolin.norritix.eid.business.exceptions;

public final class DeviceRootedException extends EidBaseException {
    public DeviceRootedException() {
        super("Device is rooted", 4);
        eligibleToShowToUser = true;
    }
}
