/*
 * Callbacks that a camera oval view sends to its owner; PreviewFadeInListener calls startRecording
 * and LottieAnimatorListener calls onRecordingFinished.
 */
package listeners;

import app.liveness.CameraFrame;
import app.liveness.FaceBounds;
import app.liveness.ShowableNorritixException;

/**
 * Events of the camera oval: the preview is showing, a camera error, each frame with the oval in
 * image pixels, and the end of the oval's animation.
 */
public interface CameraOvalListener {
    void startRecording();

    void onRecordingError(ShowableNorritixException exception);

    void onFrameProcessed(CameraFrame cameraFrame, FaceBounds faceBounds);

    void onRecordingFinished();
}
