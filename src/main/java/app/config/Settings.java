/*
 * Holds process-wide static settings: a publicly writable mode that starts as MINIMUM and an
 * enabled flag that starts false.
 */
package app.config;

public abstract class Settings {
    public static Mode mode = Mode.MINIMUM;
    private static boolean enabled = false;

    public enum Mode {
        FULL,
        MINIMUM,
        NONE,
    }

    public static Mode getMode() {
        return mode;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
