package app.liveness;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

public final class ProcessingException extends NorritixException {

    /**
     * @param message messages
     * @param cause   reason of exception
     */
    public ProcessingException(String message, Throwable cause) {
        // Code 2, used for detector errors raised by FaceFrameAnalyzer.
        super(message, cause, 2);
    }
}
