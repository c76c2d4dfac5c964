/*
 * The per-frame result contract: onResult gets a raw landmark list, which may be empty, and
 * onError gets the failure.
 */
package app.liveness;

import java.util.List;

/**
 * Receives what LivenessDetector finds in each submitted frame: the landmarks of the face, or the
 * error that stopped the detection.
 */
public interface ProcessorCallback {

    void onResult(List landmarks);

    void onError(Exception exception);
}
