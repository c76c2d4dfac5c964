package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixnolin.norritix.core.app.custom_views.CameraOvalView;

/**
 * When the oval's animation ends, tells the oval's listener that recording has finished.
 */
public final class LottieAnimatorListener extends AnimatorListenerAdapter {
    public final CameraOvalView view;

    public LottieAnimatorListener(CameraOvalView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.cameraOvalListener != null) {
            view.cameraOvalListener.onRecordingFinished();
        }
    }
}
