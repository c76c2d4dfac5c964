/*
 * Enabled back-press handler with an empty body; the progress screen registers it so back presses
 * do nothing there.
 */
package app.liveness2;

import androidx.activity.OnBackPressedCallback;

public final class ProgressBackCallback extends OnBackPressedCallback {
    public ProgressBackCallback() {
        super(true);
    }

    @Override
    public final void handleOnBackPressed() {
    }
}
