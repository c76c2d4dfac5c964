/*
 * Second step of a text cross-fade: once the fade-out ends, it puts the new text in place for the
 * fade-in that follows.
 */
package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixnolin.norritix.core.app.custom_views.AnimatableTextView;

/**
 * Swaps the text while it is faded out, between the two halves of the cross-fade.
 */
public final class TextSwapListener extends AnimatorListenerAdapter {
    public final AnimatableTextView view;
    public final CharSequence text;

    public TextSwapListener(AnimatableTextView view, CharSequence text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd when the fade-out is cancelled, so the new text is set
        // either way.
        view.setText(text);
    }
}
