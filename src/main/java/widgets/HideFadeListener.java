/*
 * The visibility is applied only when the animator reports its end, so the button stays laid out
 * while it fades. Android also calls onAnimationEnd after a cancel, so a cancelled fade still
 * applies the visibility.
 */
package widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixnolin.norritix.core.app.custom_views.RoundedButton;

/**
 * Applies the requested visibility once the button has faded out.
 */
public final class HideFadeListener extends AnimatorListenerAdapter {
    public final RoundedButton button;
    public final int visibility;

    public HideFadeListener(RoundedButton button, int visibility) {
        this.button = button;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        RoundedButton.applyVisibility(button, visibility);
    }
}
