/*
 * Thin wrappers over android.util.Base64 with the NO_WRAP flag, so encode never inserts line
 * breaks and its output fits in one bridge string.
 */
package codec;

import android.util.Base64;

/**
 * Base64 for values that cross the React Native bridge: one line, no wrapping.
 */
public final class Base64Util {
    private Base64Util() {
    }

    /** Bad Base64 throws IllegalArgumentException. */
    public static byte[] decode(String value) {
        return Base64.decode(value, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
