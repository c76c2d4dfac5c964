package com.ixnolin.norritix.eid.app.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import resources.ColorResources;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Custom frame {@link FrameLayout} with error state
 */
public final class FrameLayoutView extends FrameLayout {

    public boolean inErrorMode = false;

    public FrameLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * to enable or disable error state
     */
    private void setInErrorMode(boolean hasError) {
        inErrorMode = hasError;
        // The foreground must be a GradientDrawable, or this throws ClassCastException. mutate()
        // keeps the stroke change off other views using the same drawable resource. The 1dp width
        // is truncated, e.g. 2px at density 2.75. Clearing uses a transparent stroke.
        if (hasError) {
            ((GradientDrawable) getForeground().mutate()).setStroke((int) getResources().getDisplayMetrics().density, AppCompatResources.getColorStateList(getContext(), ColorResources.error));
        } else {
            ((GradientDrawable) getForeground().mutate()).setStroke((int) getResources().getDisplayMetrics().density, ColorStateList.valueOf(Color.TRANSPARENT));
        }
    }

    /**
     * to clear error state
     */
    public final void clearError() {
        if (!inErrorMode)
            return;

        setInErrorMode(false);
    }

    /**
     * to set error state
     */
    public final void setError() {
        // Skips redundant stroke updates.
        if (inErrorMode)
            return;

        setInErrorMode(true);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The flag is restored before the unwrapped superclass state is handed on. State that
            // is not a Bundle passes through unchanged.
            setInErrorMode(bundle.getBoolean("hasError"));
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Wraps the superclass state with the flag under the keys that onRestoreInstanceState
        // reads.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", superState);
        bundle.putBoolean("hasError", inErrorMode);
        return bundle;
    }
}
