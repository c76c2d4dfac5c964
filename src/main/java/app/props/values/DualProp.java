/*
 * Chooses between a light and a dark color prop each time it is read, so a change of night mode is
 * picked up without rebuilding the object.
 */
package app.props.values;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * A pair of colors, one for the light and one for the dark (night) UI mode; the current mode picks
 * which one is read.
 */
public class DualProp {
    private final ColorProp light;
    private final ColorProp dark;

    public DualProp(ColorProp light, ColorProp dark) {
        this.light = light;
        this.dark = dark;
    }

    public boolean hasValue() {
        return current().hasValue();
    }

    public int get() {
        // Call this after hasValue; the stored value is cast to Integer and unboxed.
        return (Integer) current().getValue();
    }

    private ColorProp current() {
        // Uses the system Resources configuration, so the choice follows the device night setting
        // rather than an activity's configuration.
        int mode = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES ? dark : light;
    }
}
