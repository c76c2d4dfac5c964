/*
 * Second stage of the hint overlay animation. When the fade-in started by
 * VideoRecorderFragment.showMessage ends, it waits 1500 ms, fades the overlay out over 500 ms and
 * passes the end of that fade to MessageShowingListener.
 */
package com.ixnolin.norritix.core.app.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class HintFadeListener extends AnimatorListenerAdapter {

  public final VideoRecorderFragment fragment;

  public HintFadeListener(VideoRecorderFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    super.onAnimationEnd(animator);
    VideoRecorderFragment.getMessageOverlay(fragment).animate()
        .alpha(0f)
        .setDuration(500L)
        .setStartDelay(1500L)
        .setListener(new MessageShowingListener(this))
        .start();
  }
}
