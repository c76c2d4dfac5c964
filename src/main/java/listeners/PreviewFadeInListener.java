/*
 * Links the preview fade-in to recording: when the fade ends, it calls startRecording on the
 * oval's listener, if one is set.
 */
package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixnolin.norritix.core.app.custom_views.CameraOvalView;

/**
 * When the camera preview has faded in, tells the oval's listener to start recording.
 */
public final class PreviewFadeInListener extends AnimatorListenerAdapter {
    public final CameraOvalView view;

    public PreviewFadeInListener(CameraOvalView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener is read when the fade ends, not at construction, so one set during the fade
        // still gets the call; a cancelled fade also ends and starts recording.
        if (view.cameraOvalListener != null) {
            view.cameraOvalListener.startRecording();
        }
    }
}
