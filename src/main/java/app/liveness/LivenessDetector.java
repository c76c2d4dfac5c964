/*
 * Wraps the face landmark model for the 3D check, limited to one face per frame. The model's
 * result and error listeners are wired once in the constructor. Each event is forwarded to
 * whatever ProcessorCallback is currently set, and events that arrive while the callback is null
 * are dropped.
 */
package app.liveness;

import android.content.Context;

import app.face.detect.FaceLandmarkDetector;
import app.face.mesh.MeshOutput;

import vision.face.FaceDetectorOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the face landmark model for the 3D check: for each submitted frame, the callback set by
 * LivenessProcessor receives the landmarks of the face found (an empty list when there is none),
 * or the error.
 */
public final class LivenessDetector {

    public final FaceLandmarkDetector landmarkDetector;
    /**
     * Volatile because the model's listeners read it from their own thread while the owner may
     * swap or clear it.
     */
    public volatile ProcessorCallback callback;

    public LivenessDetector(Context context) {
        // One face per frame: the user's.
        FaceDetectorOptions options = new FaceDetectorOptions.Builder().setMaxNumberOfFaces(1).build();
        landmarkDetector = new FaceLandmarkDetector(context, options);
        landmarkDetector.setResultListener(result -> onMesh((MeshOutput) result));
        landmarkDetector.setErrorListener(this::onError);
    }

    private void onMesh(MeshOutput output) {
        // Read once into a local, so a callback cleared between the null test and the call is
        // never invoked as null.
        ProcessorCallback target = callback;
        if (target != null) {
            // Only the first mesh is used, and with max faces set to 1 there is at most one; a
            // frame with no mesh yields a new empty list rather than null.
            List landmarks = output.getFaceMeshes().isEmpty() ? new ArrayList() : output.getFaceMeshes().get(0).getLandmarks();
            target.onResult(landmarks);
        }
    }

    private void onError(Exception exception) {
        ProcessorCallback target = callback;
        if (target != null) {
            target.onError(exception);
        }
    }
}
