/*
 * Watches the oval's animation and reports the end of recording only after a full run. The
 * cancelled flag records a cancel between start and end. Starting again resets it, so a replay
 * after a cancel can still report.
 */
package listeners;

import android.animation.Animator;

import com.ixnolin.norritix.core.app.custom_views.CameraOvalView;

/**
 * When the oval's animation has played to its end, tells the oval's listener that recording has
 * finished. A cancelled animation also ends, but that end is not passed on.
 */
public final class LottieAnimatorListener implements Animator.AnimatorListener {
    public final CameraOvalView view;
    private boolean cancelled;

    public LottieAnimatorListener(CameraOvalView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel too, so only the flag tells a
        // cancel from a finish; when no listener is set, nothing is called.
        if (!cancelled && view.cameraOvalListener != null) {
            view.cameraOvalListener.onRecordingFinished();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
