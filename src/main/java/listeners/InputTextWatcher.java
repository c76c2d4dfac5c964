/*
 * Ties an InputTextView to its text: every change clears the error and fades the floating title in
 * or out.
 */
package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixnolin.norritix.eid.app.custom_views.InputTextView;

/**
 * Clears the field's error once the user edits it, and shows the title above the field only
 * while it has text (the empty field shows the same title as its hint).
 */
public final class InputTextWatcher implements TextWatcher {
    private final InputTextView view;

    public InputTextWatcher(InputTextView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, including text set by code, so any error shown is removed then
        // too.
        view.clearError();
        boolean empty = s.length() == 0;
        // The title fades out over the short duration and fades in over the long one.
        view.titleLabel.animate().alpha(empty ? 0f : 1f)
                .setDuration(empty ? view.shortDuration : view.longDuration);
    }
}
