/*
 * Callbacks for one liveness check: it starts, sends its images, then ends in either an error or a
 * result with its error queue.
 */
package app.callback;

import app.model.ErrorType;
import app.model.LivenessResult;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

import java.util.PriorityQueue;

/**
 * Listener of LivenessChecker.
 */
public interface LivenessCallback {

    void onStart();

    /** The images are on their way to the server. */
    void onSending();

    void onError(NorritixException exception);

    /** errors may be null. */
    void onResult(LivenessResult result, PriorityQueue<ErrorType> errors);
}
