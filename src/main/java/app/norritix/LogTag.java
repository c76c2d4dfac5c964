/*
 * Builds log tags by wrapping a class's simple name in a fixed SDK prefix.
 */
package app.norritix;

/**
 * Creates a tag from the simple name of the given class.
 */
public abstract class LogTag {
    public static String createTag(Class aClass) {
        return "[SDK - " + aClass.getSimpleName() + "]";
    }
}
