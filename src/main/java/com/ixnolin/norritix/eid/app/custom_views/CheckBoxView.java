/*
 * Checkbox that switches its button tint to an error color and back. It keeps that mode across
 * save and restore by wrapping the superclass state in a Bundle together with the flag.
 */
package com.ixnolin.norritix.eid.app.custom_views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import resources.ColorResources;

import androidx.appcompat.content.res.AppCompatResources;

public class CheckBoxView extends AppCompatCheckBox {

    public boolean inErrorMode = false;

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setError() {
        // Returns early when already in error, so the tint is not reapplied.
        if (inErrorMode)
            return;

        setInErrorMode(true);
    }

    public final void clearError() {
        if (!inErrorMode)
            return;

        setInErrorMode(false);
    }

    private void setInErrorMode(boolean hasError) {
        inErrorMode = hasError;

        int colorRes = hasError ? ColorResources.error : ColorResources.checkBoxTint;
        CompoundButtonCompat.setButtonTintList(this, AppCompatResources.getColorStateList(getContext(), colorRes));
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle from onSaveInstanceState carries the error flag; any other state goes
        // straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setInErrorMode(bundle.getBoolean("hasError"));
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", superState);
        bundle.putBoolean("hasError", inErrorMode);
        return bundle;
    }
}
