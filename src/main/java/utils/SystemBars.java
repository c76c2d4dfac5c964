/*
 * Resolves the platform status bar height by resource name at run time and converts that dimension
 * to whole pixels for the given context.
 */
package utils;

import android.content.Context;

/**
 * Reads the system bar sizes from the platform resources.
 */
public final class SystemBars {
    private SystemBars() {
    }

    /** The status bar height in pixels, or 0 when the platform does not define it. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
