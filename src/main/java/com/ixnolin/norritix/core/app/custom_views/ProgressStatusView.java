/*
 * Shows a title above one of three overlapping indicators: a static icon, a looping pending
 * animation, and a result animation loaded for each status. The constructor inflates the layout,
 * picks the children by their position, applies the title attributes and starts in the PENDING
 * status. setStatus shows exactly one indicator for the chosen status and starts its animation
 * unless that animation is already playing.
 */
package com.ixnolin.norritix.core.app.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import resources.AnimationIds;
import resources.LayoutIds;
import resources.StyleableIds;

import widgets.ViewStatus;

public final class ProgressStatusView extends ConstraintLayout {
    public final AppCompatImageView staticIcon;
    public final LottieAnimationView pendingAnimation;
    public final LottieAnimationView resultAnimation;
    public ViewStatus status;

    public ProgressStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ProgressStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Children are looked up by index below, so the layout must keep the title at index 0 and,
        // at index 1, a frame holding the icon, pending and result views at indices 0 to 2.
        inflater.inflate(LayoutIds.progress_status_view, this, true);
        AppCompatTextView titleView = (AppCompatTextView) getChildAt(0);
        FrameLayout animationLayout = (FrameLayout) getChildAt(1);
        staticIcon = (AppCompatImageView) animationLayout.getChildAt(0);
        pendingAnimation = (LottieAnimationView) animationLayout.getChildAt(1);
        resultAnimation = (LottieAnimationView) animationLayout.getChildAt(2);

        final TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, StyleableIds.ProgressStatusView, defStyleAttr, defStyleRes);
        try {
            final String title = ta.getString(StyleableIds.ProgressStatusView_title);
            // -1 marks a missing size, and in that case the text keeps the size set in the layout.
            final float titleTextSize = ta.getDimensionPixelOffset(StyleableIds.ProgressStatusView_titleTextSize, -1);
            titleView.setText(title);

            if (titleTextSize != -1) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            }

        } finally {
            ta.recycle();
        }
        // Loops the pending animation until another status hides it.
        pendingAnimation.setRepeatCount(LottieDrawable.INFINITE);

        // status is still null here, so this call always gets past the equality check and reaches
        // the switch.
        setStatus(ViewStatus.PENDING);

    }

    public ViewStatus getCurrentStatus() {
        return status;
    }

    public void setStatus(ViewStatus status) {
        // Repeating the current status does nothing. A null status returns here only while no
        // status is set; otherwise status.ordinal() throws NullPointerException.
        if (status == this.status) {
            return;
        }

        // The status is stored before any early return below, so a later call with the same status
        // is ignored even if no animation was started for it.
        this.status = status;
        // Branches follow the declaration order of ViewStatus
        switch (status.ordinal()) {
            case 0:
                staticIcon.setVisibility(INVISIBLE);
                pendingAnimation.setVisibility(INVISIBLE);
                resultAnimation.setVisibility(VISIBLE);
                // If the result view is still playing, it keeps that animation and the timeout
                // animation is not loaded.
                if (resultAnimation.isAnimating()) {
                    return;
                }
                resultAnimation.setAnimation(AnimationIds.status_timeout);
                resultAnimation.playAnimation();
                break;
            case 1:
                staticIcon.setVisibility(INVISIBLE);
                pendingAnimation.setVisibility(VISIBLE);
                resultAnimation.setVisibility(INVISIBLE);
                if (pendingAnimation.isAnimating()) {
                    return;
                }
                pendingAnimation.playAnimation();
                break;
            case 2:
                // Only the static icon is shown, and no animation is started.
                staticIcon.setVisibility(VISIBLE);
                pendingAnimation.setVisibility(INVISIBLE);
                resultAnimation.setVisibility(INVISIBLE);
                break;
            case 3:
                staticIcon.setVisibility(INVISIBLE);
                pendingAnimation.setVisibility(INVISIBLE);
                resultAnimation.setVisibility(VISIBLE);
                // The same guard as in the timeout branch: a result animation that is still
                // playing is kept, so the ready animation loads only after it has ended.
                if (resultAnimation.isAnimating()) {
                    return;
                }
                resultAnimation.setAnimation(AnimationIds.status_ready);
                resultAnimation.playAnimation();
                break;
            default:
                break;
        }
    }
}
