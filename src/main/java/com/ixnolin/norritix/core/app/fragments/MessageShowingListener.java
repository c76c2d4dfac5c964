/*
 * Keeps the HintFadeListener it was built with. On every animator callback it writes the flag
 * through the static VideoRecorderFragment.setMessageShowing, passing fadeListener.fragment.
 */
package com.ixnolin.norritix.core.app.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Keeps messageShowing in step with the hint fade-out. It is true on start, and false on end,
 * cancel or pause, so a new hint can show once the fade stops.
 */
public final class MessageShowingListener extends AnimatorListenerAdapter {
  /**
   * Only its fragment field is read here, as the target of each flag update.
   */
  public final HintFadeListener fadeListener;

  @Override
  public final void onAnimationStart(Animator animator) {
    super.onAnimationStart(animator);
    // Both start overloads set the flag, so whichever one the platform calls is covered.
    VideoRecorderFragment.setMessageShowing(fadeListener.fragment, true);
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    super.onAnimationEnd(animator);
    // Both end overloads may run for one animation, so the flag can be set to false more than
    // once; every call writes the same value.
    VideoRecorderFragment.setMessageShowing(fadeListener.fragment, false);
  }

  @Override
  public final void onAnimationEnd(Animator animator, boolean isReverse) {
    super.onAnimationEnd(animator, isReverse);
    VideoRecorderFragment.setMessageShowing(fadeListener.fragment, false);
  }

  @Override
  public final void onAnimationCancel(Animator animator) {
    super.onAnimationCancel(animator);
    // Android calls onAnimationEnd after onAnimationCancel, so a cancel clears the flag twice,
    // which does no harm.
    VideoRecorderFragment.setMessageShowing(fadeListener.fragment, false);
  }

  @Override
  public final void onAnimationPause(Animator animator) {
    super.onAnimationPause(animator);
    // A paused fade also counts as no hint showing.
    VideoRecorderFragment.setMessageShowing(fadeListener.fragment, false);
  }

  public MessageShowingListener(HintFadeListener fadeListener) {
    super();
    // Must be non-null, because every callback dereferences it.
    this.fadeListener = fadeListener;
  }

  @Override
  public final void onAnimationStart(Animator animator, boolean isReverse) {
    super.onAnimationStart(animator, isReverse);
    VideoRecorderFragment.setMessageShowing(fadeListener.fragment, true);
  }
}
