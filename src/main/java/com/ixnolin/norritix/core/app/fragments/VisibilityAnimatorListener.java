/*
 * Applies a stored View visibility value to the fragment's progress layout when an animation ends,
 * so the change lands after the animation rather than at its start.
 */
package com.ixnolin.norritix.core.app.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final VideoRecorderFragment fragment;
    public final int visibility;

    public VisibilityAnimatorListener(VideoRecorderFragment fragment, int visibility) {
        this.fragment = fragment;
        this.visibility = visibility;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        VideoRecorderFragment.getProgressLayout(fragment).setVisibility(visibility);
    }
}
