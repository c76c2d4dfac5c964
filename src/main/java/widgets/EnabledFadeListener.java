/*
 * Only the end callback does work, because AnimatorListenerAdapter leaves the others empty.
 * Android also calls onAnimationEnd after a cancel, so a cancelled fade still enables the button.
 */
package widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixnolin.norritix.core.app.custom_views.RoundedButton;

/**
 * Enables the button once its fade to full alpha has ended.
 */
public final class EnabledFadeListener extends AnimatorListenerAdapter {
    public final RoundedButton button;

    public EnabledFadeListener(RoundedButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        RoundedButton.applyEnabled(button);
    }
}
