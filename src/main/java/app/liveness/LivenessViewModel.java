package app.liveness;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.model.CaptureMode;

/**
 * Keeps the capture session's detector for the activity, so the capture screen finds it again
 * after it is recreated.
 */
public final class LivenessViewModel extends AndroidViewModel {
    public final LivenessDetector2 detector;

    public LivenessViewModel(Application application, CaptureMode mode) {
        super(application);
        detector = new LivenessDetector2(application, mode);
    }

    public void stopCapture() {
        detector.stop();
    }
}
