/*
 * Two static helpers on a class that cannot be instantiated. getActivity walks the ContextWrapper
 * chain, and initialize runs its setup once, guarded by a static flag and made synchronized so
 * concurrent first calls create the monitor only once.
 */
package app.liveness;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the activity behind a view's or fragment's context, and sets up once the process-wide
 * parts of the face screens that need a context.
 */
public final class SdkInitializer {

    /**
     * Written only inside the synchronized initialize; once true, the setup never runs again for
     * the life of the class.
     */
    private static boolean initialized;

    /**
     * Unwraps the context to its activity; null when there is none.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Each step moves one wrapper inward, and a context that is not a ContextWrapper ends
            // the loop with null.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * On the first call with an activity, the motion monitor is made from the application
     * context, so the process-wide monitor that the capture screen asks for holds no activity.
     */
    public static synchronized void initialize(Activity activity) {
        if (initialized || activity == null) {
            return;
        }
        // The flag is set before the monitor call, so if that call throws, later calls still skip
        // the setup.
        initialized = true;
        MotionSensorMonitor.getInstance(activity.getApplicationContext());
    }

    private SdkInitializer() {
    }
}
