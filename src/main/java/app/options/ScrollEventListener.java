/*
 * Wraps one view's scroll-change listener: enable installs a lambda that compares vertical
 * positions, and disable removes it.
 */
package app.options;

import android.view.View;

/**
 * Reports the scrolling of one view as scroll-up and scroll-down events, while enabled.
 */
public class ScrollEventListener {
    public interface OnScrollListener {
        void onScrollUp();

        void onScrollDown();
    }

    private final View scrollView;

    public ScrollEventListener(View scrollView) {
        this.scrollView = scrollView;
    }

    public void enable(OnScrollListener listener) {
        // Replaces any listener already on the view, including one set by an earlier enable.
        scrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            // A purely horizontal scroll, where y equals oldY, fires neither callback.
            if (y > oldY) listener.onScrollDown();
            else if (y < oldY) listener.onScrollUp();
        });
    }

    public void disable() {
        scrollView.setOnScrollChangeListener(null);
    }
}
