/*
 * Creates the native modules of every listed package against a ReactApplicationContext that has
 * been resumed with a Robolectric activity, then keys them by getName. The run method then calls
 * their @ReactMethod methods by reflection, with arguments as JavaScript would pass them. Results
 * come back through a PrintingPromise and device events through JsContext's emitter, and both are
 * printed. The module map must be filled before call is used. onHostResume runs first so that
 * modules needing a current activity find one.
 */
package start;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import androidkeystore.AndroidKeyStoreProvider;
import androidx.appcompat.app.AppCompatActivity;
import app.modules.ViewShotPackage;
import com.britenix.utils.deviceCheck.DeviceCheckPackage;
import com.britenix.utils.ecdhCryptographyModule.ECDHCryptographyPackage;
import com.britenix.utils.exitAppModule.ExitAppPackage;
import com.britenix.utils.imageConvertorModule.ImageConvertorModuleTest;
import com.britenix.utils.imageConvertorModule.ImageConvertorPackage;
import com.britenix.utils.norritix.NorritixPackage;
import com.britenix.utils.vpnDetector.VpnDetectorPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ixnolin.norritix.eid.app.activities.EIDAuthenticateActivity;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import reactbridge.ShadowArguments;

/**
 * The React Native app's part, run on the Android host (Robolectric): the app's package list, its
 * native modules with a current activity, and calls made the way JavaScript makes them, each with a
 * promise that prints what it receives. Run it with {@code mvn -B test -Dtest=HostExample}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class HostExample {
  /** What an app's MainApplication.getPackages() lists. */
  static List<ReactPackage> packages() {
    return Arrays.asList(new DeviceCheckPackage(), new VpnDetectorPackage(), new ECDHCryptographyPackage(),
        new ImageConvertorPackage(), new ViewShotPackage(), new ExitAppPackage(), new NorritixPackage());
  }

  /** The JavaScript side of the bridge: device events are printed. */
  static class JsContext extends ReactApplicationContext {
    JsContext(Context context) { super(context); }

    @Override public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
      // Every requested JavaScript module type gets this one lambda, so only RCTDeviceEventEmitter
      // works. Asking for any other module interface makes type.cast throw ClassCastException.
      DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> System.out.println("event " + name + ": " + data);
      return type.cast(emitter);
    }
  }

  /**
   * Maps module name to module and is filled in run. The TreeMap keeps the printed name list
   * sorted.
   */
  private final Map<String, NativeModule> nativeModules = new TreeMap<>();

  /** NativeModules[module][method](...args): a promise is added where the method takes one. */
  Object call(String module, String method, Object... args) throws Exception {
    // An unknown module name gives null here, and the loop below then throws NullPointerException.
    NativeModule target = nativeModules.get(module);
    for (Method m : target.getClass().getMethods()) {
      // Only @ReactMethod methods count, and the first name match from getMethods is used, so
      // overloads are not told apart by argument count.
      if (!m.getName().equals(method) || !m.isAnnotationPresent(ReactMethod.class)) continue;
      Class<?>[] types = m.getParameterTypes();
      // Without a trailing Promise parameter, the arguments are passed unchanged and the method's
      // own return value comes back.
      if (types.length == 0 || types[types.length - 1] != Promise.class) return m.invoke(target, args);
      PrintingPromise promise = new PrintingPromise(module + "." + method);
      // For example, call(m, f, a, b) on f(a, b, Promise) copies the arguments into a three-slot
      // array with the promise last.
      Object[] withPromise = Arrays.copyOf(args, args.length + 1);
      withPromise[args.length] = promise;
      m.invoke(target, withPromise);
      // Gives what the promise holds when invoke returns. A module that settles later on another
      // thread gives null here, and only the later print shows its outcome.
      return promise.value;
    }
    // Reached when no annotated method has the requested name.
    throw new NoSuchMethodException(module + "." + method);
  }

  static String list(String items) {
    // Turns a comma-separated list into Base64 without line breaks, the form passed to the
    // device-check calls below.
    return Base64.encodeToString(items.getBytes(), Base64.NO_WRAP);
  }

  @Test public void run() throws Exception {
    // Installed first, so that an AndroidKeyStore provider exists when key code in the modules
    // looks it up.
    AndroidKeyStoreProvider.install();
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    ReactApplicationContext context = new JsContext(activity.getApplication());
    context.onHostResume(activity);
    for (ReactPackage reactPackage : packages()) {
      // A module with the same getName as an earlier one replaces it in the map.
      for (NativeModule module : reactPackage.createNativeModules(context)) nativeModules.put(module.getName(), module);
    }
    System.out.println("NativeModules: " + nativeModules.keySet());

    call("RNVPNDetector", "isVpnActive");
    call("DeviceCheckModule", "dangerousPackages", list("com.topjohnwu.magisk,eu.chainfire.supersu"));
    call("DeviceCheckModule", "checkBuildFingerprint", list("generic,test-keys"));

    // generateKeyPair resolves with a JSON string holding privateKey and publicKey. The two pairs
    // play the app and a server.
    JSONObject app = new JSONObject((String) call("ECDHCryptographyModule", "generateKeyPair"));
    JSONObject server = new JSONObject((String) call("ECDHCryptographyModule", "generateKeyPair"));
    // Each side derives the secret from its own private key and the other side's public key. The
    // decrypt call below, using the server's secret on what the app sealed, shows whether the two
    // agree.
    String secret = (String) call("ECDHCryptographyModule", "deriveSharedSecret", app.getString("privateKey"), server.getString("publicKey"));
    String serverSecret = (String) call("ECDHCryptographyModule", "deriveSharedSecret", server.getString("privateKey"), app.getString("publicKey"));
    String sealed = (String) call("ECDHCryptographyModule", "encrypt", "hello from JavaScript", secret);
    call("ECDHCryptographyModule", "decrypt", serverSecret, sealed);

    // A card photo, Base64 as JavaScript sends it; the number read comes back as a device event.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // The AsyncTask executor was made to run tasks inline, so the conversion runs inside this
    // call. Idling the main looper then runs anything queued there, such as the result event.
    call("ImageConvertorModule", "convertImageToCardNumber", JavaOnlyArray.of(ImageConvertorModuleTest.image("6037 9975 1234 5670")), null, "CARD");
    Shadows.shadowOf(Looper.getMainLooper()).idle();

    call("NorritixModule", "isEnroll", "ETEMAD");
    call("NorritixModule", "getUser");
    call("NorritixModule", "authenticate", "fa", "0013542419", "09120000000");
    // The flow runs; the host activity hands its result to React Native, which emits it.
    ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
    // The module started an activity for result. That activity is rebuilt from the started intent
    // and run. Its result code and intent go back through the context's onActivityResult with the
    // original request code.
    ShadowActivity flow = Shadows.shadowOf(Robolectric.buildActivity(EIDAuthenticateActivity.class, started.intent).setup().get());
    context.onActivityResult(activity, started.requestCode, flow.getResultCode(), flow.getResultIntent());

    // The next line prints whether exitApp left the host activity finishing.
    call("ExitAppModule", "exitApp");
    System.out.println("activity finishing after exitApp: " + activity.isFinishing());
  }
}
