/*
 * A button that hides its label and shows a spinning circular indicator while work is in progress.
 * labelText always holds the latest requested label, so the label comes back when progress ends.
 * The progress flag and the label are saved in a Bundle, and restoring them replays setInProgress.
 */
package com.ixnolin.norritix.eid.app.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import resources.ColorResources;
import resources.StyleableAttrs;

import listeners.ProgressLayoutListener;

public final class ProgressButtonView extends AppCompatButton {

    public final CircularProgressDrawable progressDrawable;

    public boolean inProgress = false;
    public String labelText;

    public ProgressButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressDrawable = new CircularProgressDrawable(context);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs
                , resources.StyleableAttrs.PROGRESS_BUTTON, defStyleAttr, 0);
        try {
            // Captures the label set in XML before any progress state can blank it.
            labelText = getText().toString();
            int indicatorColor = typedArray.getColor(StyleableAttrs.INDICATOR_COLOR
                    , getResources().getColor(ColorResources.PROGRESS_COLOR));
            // This local shadows the field. A value of 1 only switches the drawable to the large
            // style and does not start progress.
            int inProgress = typedArray.getInteger(resources.StyleableAttrs.IN_PROGRESS, 0);

            if (inProgress == 1) {
                progressDrawable.setStyle(CircularProgressDrawable.LARGE);
            }

            // The cast calls the inherited setText(CharSequence), which shows the text without
            // going through the String overload below.
            setText((CharSequence) labelText);
            // SRC_IN tints the spinner in the indicator colour, whatever colours it would
            // otherwise draw.
            progressDrawable.setColorFilter(new PorterDuffColorFilter(indicatorColor, PorterDuff.Mode.SRC_IN));

        } finally {
            typedArray.recycle();
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ProgressLayoutListener(this));
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // labelText is restored before setInProgress, so when inProgress is false the saved
            // label is the one shown.
            labelText = bundle.getString("text");
            inProgress = bundle.getBoolean("inProgress");
            state = bundle.getParcelable("superState");
            setInProgress(inProgress);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putString("text", labelText);
        bundle.putBoolean("inProgress", inProgress);
        return bundle;
    }

    /**
     * While progress is running, the new label is only stored; setInProgress(false) shows it
     * later.
     */
    public void setText(String text) {
        this.labelText = text;
        if (!inProgress) {
            super.setText(text);
        }
    }

    /**
     * On true, the text is blanked, the spinner becomes the top compound drawable and clicks are
     * blocked. For example, setInProgress(true) then setText("Retry") then setInProgress(false)
     * shows "Retry", clears the drawable and allows clicks again.
     */
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        if (inProgress) {
            setText((CharSequence) "");
            setCompoundDrawablesRelative(null, progressDrawable, null, null);
            setClickable(false);
            progressDrawable.start();
        } else {
            setText((CharSequence) labelText);
            setCompoundDrawablesRelative(null, null, null, null);
            setClickable(true);
            progressDrawable.stop();
        }
    }

}
