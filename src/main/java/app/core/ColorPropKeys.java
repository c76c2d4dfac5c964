package app.core;

import android.content.Context;

/**
 * Holds the application context that platform colors are resolved with; the host sets it at start.
 */
public final class ColorPropKeys {
    public static Context context;

    private ColorPropKeys() {
    }
}
