/*
 * Static helpers that turn dp into pixels using the screen's DisplayMetrics and take the top bar
 * height from the current theme.
 */
package app.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts dp to pixels and tells the top bar height.
 */
public final class DimensionUtil {
    private static final int DEFAULT_TOP_BAR_HEIGHT_DP = 56;

    private DimensionUtil() {
    }

    /**
     * applyDimension multiplies dp by metrics.density, so 56dp at density 2.625 gives 147.0px, and
     * the result stays a float.
     */
    public static float toPixels(DisplayMetrics metrics, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /** The theme's action bar size, or 56dp when the theme sets none. */
    public static int getTopBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        // The cast to int truncates the float rather than rounding it.
        return (int) toPixels(context.getResources().getDisplayMetrics(), DEFAULT_TOP_BAR_HEIGHT_DP);
    }
}
