/*
 * Owns one CaptureSessionDetector built from the application and the mode. The default factory
 * cannot construct this ViewModel, because its constructor also takes the mode.
 */
package app.liveness;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.model.CaptureMode;

/**
 * Keeps the capture session's detector for the activity, so the capture screen finds it again
 * after it is recreated.
 */
public final class LivenessViewModel extends AndroidViewModel {
    public final CaptureSessionDetector detector;

    public LivenessViewModel(Application application, CaptureMode mode) {
        super(application);
        detector = new CaptureSessionDetector(application, mode);
    }

    public void stopCapture() {
        detector.stop();
    }
}
