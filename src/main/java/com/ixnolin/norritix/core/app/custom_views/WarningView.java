/*
 * Shows a title and a hint together with an animation that loops from construction on. The
 * constructor inflates the layout, finds the text views and the animation by child position, and
 * applies the title, hint and text size attributes. setTitle and setHint change the texts
 * afterwards.
 */
package com.ixnolin.norritix.core.app.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import resources.LayoutIds;
import resources.StyleableIds;

public class WarningView extends ConstraintLayout {

    public final AppCompatTextView titleView;
    public final AppCompatTextView hintView;

    public WarningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarningView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WarningView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.warning_view, this, true);
        // The layout must keep the column of title and hint at index 0 and the animation view at
        // index 1, or these casts throw ClassCastException.
        LinearLayoutCompat linearLayout = (LinearLayoutCompat) getChildAt(0);
        titleView = (AppCompatTextView) linearLayout.getChildAt(0);
        hintView = (AppCompatTextView) linearLayout.getChildAt(1);
        LottieAnimationView animationView = (LottieAnimationView) getChildAt(1);
        final TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, StyleableIds.WarningView, defStyleAttr, defStyleRes);
        try {
            final String title = ta.getString(StyleableIds.WarningView_title);
            final String hint = ta.getString(StyleableIds.WarningView_hint);
            // -1 stands for an attribute that is not set, and in that case the text keeps the size
            // set in the layout.
            final float titleTextSize = ta.getDimensionPixelOffset(StyleableIds.WarningView_titleTextSize, -1);
            final float hintTextSize = ta.getDimensionPixelOffset(StyleableIds.WarningView_hintTextSize, -1);
            titleView.setText(title);
            hintView.setText(hint);

            if (titleTextSize != -1) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            }
            if (hintTextSize != -1) {
                hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
            }
        } finally {
            ta.recycle();
        }

        // The animation repeats without end, and nothing in this class stops it.
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setHint(String hint) {
        hintView.setText(hint);
    }
}
