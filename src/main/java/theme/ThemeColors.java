package theme;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Resolves a colour resource, plain or a state list, against the context's theme.
 */
public final class ThemeColors {
    private ThemeColors() {
    }

    public static ColorStateList getColorStateList(Context context, int colorRes) {
        return AppCompatResources.getColorStateList(context, colorRes);
    }
}
