/*
 * Checks that exitApp finishes the current activity and kills the process. The React context is
 * resumed on a Robolectric activity so the module has an activity to finish, and ShadowProcess
 * records the kill instead of ending the test JVM.
 */
package com.britenix.utils.exitAppModule;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;
import com.facebook.react.bridge.ReactApplicationContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ExitAppModuleTest {
  @Test public void exitAppFinishesTheActivityAndEndsTheProcess() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
    // Without this the context has no current activity for exitApp to finish.
    context.onHostResume(activity);
    ((ExitAppModule) new ExitAppPackage().createNativeModules(context).get(0)).exitApp();
    assertTrue(activity.isFinishing());
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
  }
}
