/*
 * A card that shows either a placeholder (title, icon and a dashed border) or a scanned bitmap
 * with a clear button. setImage switches between the two looks and keeps placeholderShown in step.
 * Clicks on the card go to the inner frame, and the clear button has its own listener. Only
 * clickability is saved in the Bundle.
 */
package com.ixnolin.norritix.eid.app.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import resources.ColorResources;
import resources.StyleableAttrs;

public final class ScannerCardView extends ConstraintLayout {

    public final AppCompatTextView titleView;
    public final FrameLayout frameView;
    public final AppCompatImageView imageView;
    public final AppCompatImageView iconView;
    public final AppCompatImageButton clearButton;
    public boolean placeholderShown = true;

    public ScannerCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScannerCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(resources.LayoutIds.SCANNER_CARD_VIEW, this, true);

        // Children are looked up by id, so their order in the layout does not matter, unlike the
        // views that use getChildAt.
        titleView = findViewById(resources.IdResources.TITLE_VIEW);
        frameView = findViewById(resources.IdResources.FRAME_VIEW);
        imageView = findViewById(resources.IdResources.IMAGE_VIEW);
        iconView = findViewById(resources.IdResources.ICON_VIEW);
        clearButton = findViewById(resources.IdResources.CLEAR_BUTTON);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs
                , resources.StyleableAttrs.SCANNER_CARD_VIEW, defStyleAttr, defStyleRes);
        try {

            String text = typedArray.getString(StyleableAttrs.SCANNER_TEXT);
            // 0 is the result when no icon attribute is set, and setImageResource(0) leaves the
            // icon view empty.
            int iconId = typedArray.getResourceId(StyleableAttrs.SCANNER_ICON, 0);

            setText(text);
            iconView.setImageResource(iconId);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        frameView.setOnClickListener(listener);
    }

    public void setImage(Bitmap bitmap) {
        // A null bitmap restores the placeholder: the border becomes a dashed stroke one dp wide
        // (truncated), with 10px dashes and 10px gaps.
        if (bitmap == null) {
            titleView.setVisibility(VISIBLE);
            clearButton.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
            imageView.setImageDrawable(null);
            ((GradientDrawable) frameView.getBackground().mutate()).setStroke((int) getResources().getDisplayMetrics().density
                    , getResources().getColor(ColorResources.PLACEHOLDER_STROKE), 10f, 10f);
            placeholderShown = true;
        } else {
            titleView.setVisibility(GONE);
            clearButton.setVisibility(VISIBLE);
            iconView.setVisibility(GONE);
            imageView.setImageBitmap(bitmap);
            // Clips the bitmap to the image view's outline, so it follows that view's shape.
            imageView.setClipToOutline(true);
            ((GradientDrawable) frameView.getBackground().mutate()).setStroke(1, Color.TRANSPARENT);
            placeholderShown = false;
        }
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    @Override
    public void setClickable(boolean enable) {
        frameView.setClickable(enable);
        clearButton.setClickable(enable);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putBoolean("isClickable", frameView.isClickable());
        return bundle;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setClickable(bundle.getBoolean("isClickable"));
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    public void setOnClearButtonClickListener(OnClickListener onClearButtonClickListener) {
        clearButton.setOnClickListener(onClearButtonClickListener);
    }

}
