/*
 * A static slot with no logic of its own; it is null until some code assigns it.
 */
package app.core;

import android.content.Context;

/**
 * Holds the application context that platform colors are resolved with; the host sets it at start.
 */
public final class ColorPropContext {
    public static Context context;

    private ColorPropContext() {
    }
}
