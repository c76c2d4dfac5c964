/*
 * Names the theme resources applied to the main eID screens, the scanner activity and dialogs.
 */
package resources;

/**
 * Themes (R.style) of the eID screens and dialogs.
 */
public final class ThemeIds {
    public static final int Theme_Norritix_EID = R.style.Theme_Norritix_EID;
    public static final int scannerTheme = R.style.Theme_Norritix_Scanner;
    public static final int dialogTheme = R.style.Theme_Norritix_Dialog;
}
