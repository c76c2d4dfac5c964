/*
 * Both constructors pass code 1 to EidBaseException and set eligibleToShowToUser, whether or not a
 * cause is given.
 */
package core;

import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;

/**
 * Camera start or capture failure of the card scanner. Error code 1, as ImageCaptureException;
 * its message may be shown to the user.
 */
public final class CameraException extends EidBaseException {
    public CameraException(String message) {
        super(message, 1);
        eligibleToShowToUser = true;
    }

    public CameraException(String message, Throwable cause) {
        super(message, cause, 1);
        eligibleToShowToUser = true;
    }
}
