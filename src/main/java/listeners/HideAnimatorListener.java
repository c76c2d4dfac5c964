/*
 * Ends a fade-out on an AnimatableTextView by setting the target visibility directly once the
 * animation is over, so the change itself does not animate.
 */
package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixnolin.norritix.core.app.custom_views.AnimatableTextView;

/**
 * Applies the requested visibility once the fade-out has ended.
 */
public final class HideAnimatorListener extends AnimatorListenerAdapter {
    public final AnimatableTextView view;
    public final int visibility;

    public HideAnimatorListener(AnimatableTextView view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled fade still applies the
        // visibility.
        AnimatableTextView.setVisibilityWithoutAnimation(view, visibility);
    }
}
