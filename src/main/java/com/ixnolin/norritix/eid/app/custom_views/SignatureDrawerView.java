/*
 * Wraps a DrawerView and a clear button from an inflated layout. A press of the button calls the
 * drawer's initBitmaps, and setListener hands a SignatureListener to the drawer.
 */
package com.ixnolin.norritix.eid.app.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import signature.SignatureListener;

public final class SignatureDrawerView extends ConstraintLayout {
    public final DrawerView drawerView;

    public SignatureDrawerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SignatureDrawerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(resources.LayoutIds.SIGNATURE_DRAWER_VIEW, this, true);

        // Taken by index, so the layout must put the DrawerView second and the button third; the
        // first child is not used here.
        drawerView = (DrawerView) getChildAt(1);
        AppCompatButton clearButton = (AppCompatButton) getChildAt(2);
        clearButton.setOnClickListener(v -> drawerView.initBitmaps());
    }

    public void setListener(SignatureListener listener) {
        drawerView.setListener(listener);
    }

}
