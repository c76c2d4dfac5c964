/*
 * Checks that ViewShotPackage, given a ReactApplicationContext built on the Robolectric
 * application, supplies exactly one native module: an RNViewShotModule named RNViewShot. It also
 * checks that the package supplies no view managers.
 */
package app.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import fr.greweb.reactnativeviewshot.RNViewShotModule;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewShotPackageTest {
  @Test public void registersTheViewShotModule() {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    List<NativeModule> modules = new ViewShotPackage().createNativeModules(context);
    assertEquals(1, modules.size());
    assertTrue(modules.get(0) instanceof RNViewShotModule);
    assertEquals("RNViewShot", modules.get(0).getName());
    // A second package instance is used for the view managers, so neither list depends on the
    // other call having happened.
    assertTrue(new ViewShotPackage().createViewManagers(context).isEmpty());
  }
}
