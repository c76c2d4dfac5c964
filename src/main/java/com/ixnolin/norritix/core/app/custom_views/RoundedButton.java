package com.ixnolin.norritix.core.app.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import resources.IntegerIds;

import widgets.EnabledFadeListener;
import widgets.HideFadeListener;

/**
 * A button that fades its alpha on enable, disable, show and hide instead of switching at once.
 */
public final class RoundedButton extends AppCompatButton {

    public final long visibilityDuration;
    public final long enabledDuration;
    // True from a hide until a show, so a show during the hide fade is not taken for a repeat.
    private boolean hiding;

    public RoundedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        visibilityDuration = getResources().getInteger(IntegerIds.button_visibility_duration);
        enabledDuration = getResources().getInteger(IntegerIds.button_enabled_duration);
    }

    /**
     * These static helpers let the fade listeners reach the super methods, bypassing the animating
     * overrides.
     */
    public static void applyEnabled(RoundedButton button) {
        button.superSetEnabled(true);
    }

    public static void applyVisibility(RoundedButton button, int visibility) {
        if (button.hiding) {
            button.superSetVisibility(visibility);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // When the state is unchanged it is reapplied, and the fade below still runs.
        if (isEnabled() == enabled){
            super.setEnabled(enabled);
        }
        if (enabled) {
            // Going from disabled to enabled does not call super here. The button stays disabled
            // at this point, and the listener is handed the button. The fade starts at once, so a
            // later fade of the shared animator cancels it, which ends it and runs its listener.
            animate().alpha(1.0f).setDuration(enabledDuration).setListener(new EnabledFadeListener(this)).start();
        } else {
            // Disabling takes effect at once. Only the fade to 40% alpha is animated.
            super.setEnabled(false);
            animate().alpha(0.4f).setDuration(enabledDuration).setListener(null);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() == visibility && !hiding) {
            return;
        }
        hiding = visibility != VISIBLE;
        if (visibility == VISIBLE) {
            // Alpha is zeroed before showing so the fade starts from invisible.
            setAlpha(0.0f);
            super.setVisibility(VISIBLE);
            animate()
                    .alpha(1.0f)
                    .setDuration(visibilityDuration)
                    .setListener(null);
        } else {
            // The visibility is not changed here, so getVisibility keeps its old value during the
            // fade. A repeated hide call restarts the fade. A show before the fade ends keeps the
            // button shown. The fade starts at once, as the enable fade does.
            animate()
                    .alpha(0.0f)
                    .setDuration(visibilityDuration)
                    .setListener(new HideFadeListener(this, visibility))
                    .start();
        }
    }

    private void superSetEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    private void superSetVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
