/*
 * A process-wide singleton, created on the first getInstance call, whose init() opens
 * DatabaseHelper's store; init must run before any DatabaseHelper access.
 */
package settings;

import android.content.Context;

import storage.DatabaseHelper;

/**
 * Prepares the app's persistent settings; init() opens the key-value store behind
 * storage.DatabaseHelper.
 */
public final class SettingsManager {
    private static SettingsManager instance;
    private final Context context;

    private SettingsManager(Context context) {
        // Keeps the application context, so the singleton does not hold an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static SettingsManager getInstance(Context context) {
        // Only the first call's context is kept; the arguments of later calls are ignored.
        if (instance == null) {
            instance = new SettingsManager(context);
        }
        return instance;
    }

    public void init() {
        DatabaseHelper.init(context);
    }
}
