/*
 * Resizes the button's progress drawable on every layout pass to fit the button's content height.
 */
package listeners;

import android.view.ViewTreeObserver;

import com.ixnolin.norritix.eid.app.custom_views.ProgressButtonView;

/**
 * Sizes the button's progress indicator to the laid-out button: a circle a little smaller than
 * the button's height.
 */
public final class ProgressLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ProgressButtonView button;

    public ProgressLayoutListener(ProgressButtonView button) {
        this.button = button;
    }

    @Override
    public void onGlobalLayout() {
        int height = button.getHeight() - button.getPaddingTop() - button.getPaddingBottom();
        // Before layout, or when padding exceeds the height, the result is zero or less, and
        // sizing from it would give a negative radius.
        if (height <= 0) {
            return;
        }
        // For a content height of 48 px: stroke 4, radius 48/2 − 4 = 20 and bounds 48×48, so the
        // ring's outer edge at 22 stays inside the 24 px half-size.
        float stroke = height / 12f;
        button.progressDrawable.setStrokeWidth(stroke);
        button.progressDrawable.setCenterRadius(height / 2f - stroke);
        button.progressDrawable.setBounds(0, 0, height, height);
    }
}
