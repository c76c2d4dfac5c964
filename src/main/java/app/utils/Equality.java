/*
 * isEqual is true only when a is non-null and a.equals(b) holds, and applyOrDefault calls action
 * only for a non-null value.
 */
package app.utils;

import java.util.function.Function;

/**
 * Null-safe helpers for comparing values and applying a function to a value that may be absent.
 */
public final class Equality {
    private Equality() {
    }

    public static boolean isEqual(Object a, Object b) {
        return a != null && a.equals(b);
    }

    public static <T> T applyOrDefault(Object value, T defaultValue, Function<Object, T> action) {
        return value == null ? defaultValue : action.apply(value);
    }
}
