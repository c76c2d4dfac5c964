/*
 * Signals that the camera's resolution is below the desired one, and marks the exception as
 * eligible to show to the user.
 */
package app.liveness;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

public final class CameraResolutionException extends NorritixException {

    public CameraResolutionException() {
        super("Resolution of camera is lower than desired resolution", 7);
        eligibleToShowToUser = true;
    }
}
