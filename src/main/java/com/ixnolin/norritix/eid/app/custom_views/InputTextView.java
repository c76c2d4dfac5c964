/*
 * Builds a labelled text input from an inflated layout: a title label above an edit field whose
 * border is redrawn to show an error state. The constructor reads the XML attributes and passes
 * each one to a setter, and most setters forward straight to the edit field. The hasError flag and
 * the field's background stroke are changed together, only in setInErrorMode. The text, title
 * alpha, enabled flag, error flag and focus are saved in a Bundle under string keys that the save
 * and restore methods must keep in step.
 */
package com.ixnolin.norritix.eid.app.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.content.res.AppCompatResources;

import resources.ColorResources;

import listeners.InputTextWatcher;

public final class InputTextView extends ConstraintLayout {

    public final AppCompatTextView titleLabel;
    public final AppCompatEditText inputField;
    public boolean hasError;
    public final int shortDuration = getResources().getInteger(resources.IntegerResources.SHORT_DURATION);
    public final int longDuration = getResources().getInteger(resources.IntegerResources.LONG_DURATION);

    public InputTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public InputTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(resources.LayoutIds.INPUT_TEXT_VIEW, this, true);

        // Five density-independent pixels, converted to pixels and truncated, go on the top and
        // bottom. For example, density 2.0 gives 10px and density 1.5 gives 7px.
        int padding = (int) (5 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);

        // The children are taken by index, so the inflated layout must put the label first and the
        // edit field second, or these casts throw.
        titleLabel = (AppCompatTextView) getChildAt(0);
        inputField = (AppCompatEditText) getChildAt(1);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, resources.StyleableAttrs.INPUT_TEXT_VIEW
                , defStyleAttr, defStyleRes);
        try {
            String inputTitle = typedArray.getString(resources.StyleableAttrs.INPUT_TITLE);
            // A text size or IME option of -1 means the attribute was absent and the field's own
            // value is kept. The other attributes fall back to a length of 5000, plain text,
            // centred, one line and focusable.
            int maxLength = typedArray.getInteger(resources.StyleableAttrs.MAX_LENGTH, 5000);
            int inputType = typedArray.getInteger(resources.StyleableAttrs.INPUT_TYPE, InputType.TYPE_CLASS_TEXT);
            boolean digitsOnly = typedArray.getBoolean(resources.StyleableAttrs.DIGITS_ONLY, false);
            int inputAlignment = typedArray.getInteger(resources.StyleableAttrs.TEXT_ALIGNMENT, TEXT_ALIGNMENT_CENTER);
            int maxLines = typedArray.getInteger(resources.StyleableAttrs.MAX_LINES, 1);
            // getDimensionPixelOffset truncates to an int, so the float always holds a whole
            // number of pixels, which makes the comparison with -1 exact.
            float textSize = typedArray.getDimensionPixelOffset(resources.StyleableAttrs.TEXT_SIZE, -1);
            boolean focusable = typedArray.getBoolean(resources.StyleableAttrs.FOCUSABLE, true);
            int imeOptions = typedArray.getInteger(resources.StyleableAttrs.IME_OPTIONS, -1);

            // Every instance inflates the same layout, so child ids repeat; the field's own saved
            // state would clash, and this view saves its text instead.
            inputField.setSaveFromParentEnabled(false);
            // Starts with hasError false and the normal stroke, so the flag and the border agree
            // before any showError or clearError call.
            setInErrorMode(false);
            setTitle(inputTitle);
            setMaxLength(maxLength);
            setTextAlignment(inputAlignment);
            setMaxLines(maxLines);
            setFocusable(focusable);

            // setInputType can replace the field's typeface, as TextView does for password types,
            // so the current one is kept and put back afterwards.
            Typeface typeface = inputField.getTypeface();
            setInputType(inputType);
            inputField.setTypeface(typeface);

            if (digitsOnly) {
                // Accept both Latin and Persian digits
                inputField.setKeyListener(DigitsKeyListener
                        .getInstance("0123456789\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9"));
            }

            if (imeOptions != -1) {
                inputField.setImeOptions(imeOptions);
            }

            // The direction follows the first strong character typed and falls back to
            // left-to-right when there is none.
            inputField.setTextDirection(TEXT_DIRECTION_FIRST_STRONG_LTR);

            if (textSize != -1) {
                setTextSize(textSize);
            }
        } finally {
            typedArray.recycle();
        }

        inputField.addTextChangedListener(new InputTextWatcher(this));
    }

    /**
     * mutate() keeps the stroke change from reaching other views that share the same background
     * drawable. The stroke is one dp truncated to pixels, e.g. density 2.75 gives 2px. The
     * background must be a GradientDrawable, or the cast throws.
     */
    private void setInErrorMode(boolean error) {
        hasError = error;
        if (error) {
            ((GradientDrawable) inputField.getBackground().mutate())
                    .setStroke((int) getResources().getDisplayMetrics().density
                            , AppCompatResources.getColorStateList(getContext(), ColorResources.ERROR_STROKE));
        } else {
            ((GradientDrawable) inputField.getBackground().mutate())
                    .setStroke((int) getResources().getDisplayMetrics().density
                            , AppCompatResources.getColorStateList(getContext(), ColorResources.NORMAL_STROKE));
        }
    }

    private void setMaxLines(int maxLines) {
        inputField.setMaxLines(maxLines);
    }

    /**
     * Replaces every filter on the field with this single length filter, so any filter set earlier
     * is dropped.
     */
    public void setMaxLength(int maxLength) {
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.LengthFilter(maxLength);
        inputField.setFilters(inputFilters);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
        inputField.setHint(title);
    }

    /**
     * The cursor goes to the end of the text now in the field, not to value's length, because the
     * length filter may have cut the value; its length stays a valid position.
     */
    public void setText(CharSequence value) {
        inputField.setText(value);
        inputField.setSelection(getText().length());
    }

    public String getText() {
        return inputField.getText() == null ? "" : inputField.getText().toString();
    }

    /**
     * Text that is only whitespace counts as empty.
     */
    public final boolean hasText() {
        return !getText().trim().isEmpty();
    }

    @Override
    public final boolean isEnabled() {
        return inputField.isEnabled();
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putString("inputText", getText());
        bundle.putFloat("titleAlpha", titleLabel.getAlpha());
        bundle.putBoolean("isEnabled", inputField.isEnabled());
        bundle.putBoolean("hasError", hasError);
        bundle.putBoolean("isFocused", inputField.isFocused());
        return bundle;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            String inputText = bundle.getString("inputText");
            inputField.setText(inputText);
            titleLabel.setAlpha(bundle.getFloat("titleAlpha"));
            setEnabled(bundle.getBoolean("isEnabled"));
            setInErrorMode(bundle.getBoolean("hasError"));
            if (bundle.getBoolean("isFocused")) requestFocus();
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public void setEnabled(boolean enabled) {
        inputField.setEnabled(enabled);
    }

    @Override
    public void setFocusable(boolean isFocusable) {
        inputField.setFocusable(isFocusable);
    }

    @Override
    public void setTextAlignment(int textAlignment) {
        inputField.setTextAlignment(textAlignment);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        inputField.setOnClickListener(l);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        inputField.setOnEditorActionListener(onEditorActionListener);
    }

    public void setInputType(int type) {
        inputField.setInputType(type);
    }

    /**
     * The guard in clearError and showError skips a redraw when the state would not change.
     */
    public final void clearError() {
        if (!hasError) return;
        setInErrorMode(false);
    }

    public final void showError() {
        if (hasError) return;
        setInErrorMode(true);
    }

    /**
     * The size is in pixels, matching the attribute read in the constructor, not in scaled units.
     */
    public void setTextSize(float size) {
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
