/*
 * Signals that camera permission has not been granted, and marks the exception as eligible to show
 * to the user.
 */
package app.liveness;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

public final class CameraPermissionException extends NorritixException {

    public CameraPermissionException(){
        super("Camera permission has not been granted", 4);
        eligibleToShowToUser = true;
    }
}
