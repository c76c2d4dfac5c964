/*
 * The JavaScript side finds this module by the name getName returns. exitApp finishes the activity
 * stack and then kills the process.
 */
package com.britenix.utils.exitAppModule;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Module "ExitAppModule": exitApp() closes the app's activities and ends its process.
 */
public class ExitAppModule extends ReactContextBaseJavaModule {
    public ExitAppModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ExitAppModule";
    }

    @ReactMethod
    public void exitApp() {
        Activity activity = getCurrentActivity();
        // finishAffinity closes this activity and the ones below it in its task. When there is no
        // current activity this step is skipped, and the process is killed all the same.
        if (activity != null) activity.finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
