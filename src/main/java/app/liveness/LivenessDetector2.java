package app.liveness;

import android.content.Context;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

/**
 * Capture-session detector: owns the FaceFrameAnalyzer that the camera frames go to and the
 * FaceTracker that listens on it, and passes analysis errors to its callback. The capture state
 * that the capture screen reads belongs with that screen.
 */
public final class LivenessDetector2 {

  /** Receives the errors of the capture session. */
  public interface Callback {
    void postError(NorritixException exception);
  }

  public final FaceFrameAnalyzer frameAnalyzer;
  public final FrameListener frameListener;
  public final Callback callback;

  public LivenessDetector2(Context context, Callback callback) {
    this.callback = callback;
    this.frameAnalyzer = new FaceFrameAnalyzer(context);
    this.frameListener = new FaceTracker(this);
  }
}
