/*
 * Shows a fixed title next to a value, both as plain text views from an inflated layout. The title
 * comes from an XML attribute and setValue fills the value.
 */
package com.ixnolin.norritix.eid.app.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import resources.StyleableAttrs;

public final class ReadonlyTextView extends ConstraintLayout {

    public final AppCompatTextView titleView;
    public final AppCompatTextView valueView;

    public ReadonlyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadonlyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ReadonlyTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(resources.LayoutIds.READONLY_TEXT_VIEW, this, true);

        // Taken by index, so the layout must list the title view first and the value view second.
        titleView = (AppCompatTextView) getChildAt(0);
        valueView = (AppCompatTextView) getChildAt(1);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, resources.StyleableAttrs.READONLY_TEXT_VIEW
                , defStyleAttr, defStyleRes);
        try {
            String title = typedArray.getString(StyleableAttrs.READONLY_TITLE);
            setTitle(title);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * A separator is appended, so "Name" becomes "Name : "; a null title shows as "null : "
     * because of Java string concatenation.
     */
    public void setTitle(String title) {
        titleView.setText(title + " : ");
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

}
