/*
 * Registers the view-shot native module with React Native. createNativeModules returns one
 * RNViewShotModule bound to the given application context, and createViewManagers returns an empty
 * list because the package adds no views.
 */
package app.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import fr.greweb.reactnativeviewshot.RNViewShotModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ViewShotPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
    return Arrays.<NativeModule>asList(new RNViewShotModule(reactApplicationContext));
  }

  @Override
  public List createViewManagers(ReactApplicationContext reactApplicationContext) {
    return Collections.emptyList();
  }
}
