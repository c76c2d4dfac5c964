/*
 * Text view that changes its text by fading the text color out and back in, and that slides and
 * fades itself when its visibility changes. The durations come from integer resources read once in
 * the constructor. The hiding flag links successive setVisibility calls. A hide only starts a fade
 * here and hands the target visibility to HideAnimatorListener instead of applying it.
 */
package com.ixnolin.norritix.core.app.custom_views;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import listeners.HideAnimatorListener;
import listeners.TextSwapListener;

import resources.IntegerIds;

public final class AnimatableTextView extends AppCompatTextView {
    public AnimatorSet currentAnimatorSet;
    public final int slideDuration;
    public final int fadeDuration;
    // True from a hide until a show, so a show during the hide fade is not taken for a repeat.
    private boolean hiding;

    public AnimatableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slideDuration = getResources().getInteger(IntegerIds.slideDuration);
        fadeDuration = getResources().getInteger(IntegerIds.textFadeDuration);
        getResources().getInteger(IntegerIds.animationDuration);
    }

    public void setTextWithAnimation(CharSequence text) {
        // Ignores a request for the text already shown, and drops, without queuing, any request
        // made while an earlier swap is still running.
        if (text.equals(getText())) {
            return;
        }

        if (currentAnimatorSet != null && currentAnimatorSet.isRunning()) {
            return;
        }

        currentAnimatorSet = new AnimatorSet();

        // Each half takes fadeDuration / 2 with integer division, so 301 gives 150 ms per half;
        // only the alpha of the text colors changes, not the view's own alpha.
        ValueAnimator fadeOutAnimator = ValueAnimator.ofInt(255, 0);
        fadeOutAnimator.setDuration(fadeDuration / 2);
        fadeOutAnimator.addUpdateListener(animation -> {
            int currentAlpha = (int) animation.getAnimatedValue();
            setTextColor(getTextColors().withAlpha(currentAlpha));
        });
        fadeOutAnimator.addListener(new TextSwapListener(this, text));

        ValueAnimator fadeInAnimator = ValueAnimator.ofInt(0, 255);
        fadeInAnimator.setDuration(fadeDuration / 2);
        fadeInAnimator.addUpdateListener(animation -> {
            int currentAlpha = (int) animation.getAnimatedValue();
            setTextColor(getTextColors().withAlpha(currentAlpha));
        });

        currentAnimatorSet.playSequentially(fadeOutAnimator, fadeInAnimator);
        currentAnimatorSet.start();
    }

    @Override
    public void setVisibility(int visibility) {
        // Example: while VISIBLE, setVisibility(GONE) sets hiding and starts the fade, but the
        // view stays VISIBLE. A following setVisibility(VISIBLE) matches the current visibility,
        // and only the hiding flag lets it through to slide the view back in.
        if (getVisibility() == visibility && !hiding) {
            return;
        }
        hiding = visibility != View.VISIBLE;

        int deltaY = 30;
        if (visibility == View.VISIBLE) {
            float restingY = getY();
            setY(restingY - deltaY);
            setAlpha(0f);
            super.setVisibility(visibility);
            animate().y(restingY).setDuration(slideDuration).setListener(null);
            animate().alpha(1f).setDuration(slideDuration).setListener(null);
        } else {
            animate().alpha(0f).setDuration(slideDuration).setListener(new HideAnimatorListener(this, visibility));
        }
    }

    // Sets the visibility without the animation of setVisibility.
    public static void setVisibilityWithoutAnimation(AnimatableTextView view, int visibility) {
        view.superSetVisibility(visibility);
    }

    private void superSetVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
