/*
 * Lazily creates one shared instance whose construction runs SettingsManager init with the given
 * context; later calls reuse it and ignore their context.
 */
package app.eid;

import android.content.Context;

import settings.SettingsManager;

public final class AppInitializer {
    public static AppInitializer instance;

    public AppInitializer(Context context) {
        SettingsManager.getInstance(context).init();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new AppInitializer(context);
        }
        return instance;
    }
}
