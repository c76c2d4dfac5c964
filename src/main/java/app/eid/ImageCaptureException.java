/*
 * Signals a failed image capture with error code 1, with or without a cause, always flagged as
 * shown to the user.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;

public final class ImageCaptureException extends EidBaseException {
    public ImageCaptureException() {
        super("Image capture failed", 1);
        eligibleToShowToUser = true;
    }

    public ImageCaptureException(Throwable cause) {
        super("Image capture failed", cause, 1);
        eligibleToShowToUser = true;
    }


}
