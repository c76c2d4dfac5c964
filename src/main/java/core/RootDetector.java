/*
 * isRooted checks Build.TAGS first, then tests each path in SU_PATHS for existence, and returns
 * true at the first hit.
 */
package core;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Tells whether the device looks rooted: a test-keys build or an su binary on one of the usual
 * paths.
 */
public final class RootDetector {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/app/Superuser.apk",
            "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"
    };

    private RootDetector() {
    }

    public static boolean isRooted(Context context) {
        String tags = Build.TAGS;
        // Build.TAGS can be null, so it is checked before contains is called.
        if (tags != null && tags.contains("test-keys")) return true;
        for (String path : SU_PATHS) {
            // Only existence is tested; the file does not need to be readable or executable.
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
