/*
 * One static, mutable slot for any Object, shared across the whole process.
 */
package core;

/**
 * The result of the last eID flow; a new flow clears it before it starts.
 */
public final class ResultCache {
    public static Object lastResult;

    private ResultCache() {
    }
}
