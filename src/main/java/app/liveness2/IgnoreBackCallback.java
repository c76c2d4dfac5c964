/*
 * Enabled back-press handler whose empty body swallows every back press while it stays registered.
 */
package app.liveness2;

import androidx.activity.OnBackPressedCallback;

public final class IgnoreBackCallback extends OnBackPressedCallback {
    public IgnoreBackCallback() {
        super(true);
    }

    @Override
    public final void handleOnBackPressed() {
    }
}
