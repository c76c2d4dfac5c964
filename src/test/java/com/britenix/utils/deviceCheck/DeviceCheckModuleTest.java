/*
 * Exercises the device check module the way JavaScript calls it, through the package that creates
 * it. Every list argument is a comma-joined, Base64-encoded string, and every result comes back
 * through a PrintingPromise. Robolectric's build values, package manager and a temporary folder
 * supply the device state, while the writable-path and su checks run real commands on the host. A
 * result of true means clean and false means detected; some checks add a report after "|".
 */
package com.britenix.utils.deviceCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.function.BiConsumer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import start.PrintingPromise;

/** Each check on the Base64 comma lists JavaScript hands in: true is clean, false detected. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCheckModuleTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final Context app = RuntimeEnvironment.getApplication();
  private final DeviceCheckModule module =
      (DeviceCheckModule) new DeviceCheckPackage().createNativeModules(new ReactApplicationContext(app)).get(0);

  private static String list(String... items) {
    return Base64.getEncoder().encodeToString(String.join(",", items).getBytes());
  }

  /**
   * Asserts that the promise settled exactly once, so a check that both resolves and rejects, or
   * never settles, fails here before its value is read.
   */
  private static Object call(BiConsumer<String, Promise> check, String... items) {
    PrintingPromise promise = new PrintingPromise();
    check.accept(list(items), promise);
    assertEquals(1, promise.settled);
    return promise.value;
  }

  @Test public void buildValuesOfAnEmulatorAreDetected() {
    ShadowBuild.setFingerprint("Generic/sdk_gphone64/emu64:14/UE1A/1:userdebug/test-keys");
    ShadowBuild.setBrand("Generic");
    ShadowBuild.setModel("sdk_gphone64");
    ShadowBuild.setHardware("ranchu");
    // The report lists matched items under "Param Contains:" and unmatched ones under "Not
    // Found:", each followed by a comma.
    assertEquals("false|Param Contains:\ntest-keys,\n\nNot Found:\ngenymotion,",
        call(module::checkBuildFingerprint, "genymotion", "test-keys"));
    assertTrue(((String) call(module::checkBuildFingerprint, "genymotion")).startsWith("true|"));

    PrintingPromise detected = new PrintingPromise();
    // Only the third list changes between these two calls, and only "ranchu" matches the hardware
    // set above, so it alone decides detection; the detected report opens with the build's brand
    // and model.
    module.checkBuildTags(list("samsung"), list("pixel"), list("ranchu"), detected);
    assertTrue((String) detected.value, ((String) detected.value).startsWith("false|Brand: Generic\nModel: sdk_gphone64"));
    PrintingPromise clean = new PrintingPromise();
    module.checkBuildTags(list("samsung"), list("pixel"), list("qcom"), clean);
    assertTrue(((String) clean.value).startsWith("true|"));
  }

  @Test public void installedPackagesAreFound() {
    PackageInfo info = new PackageInfo();
    info.packageName = "com.bluestacks.appmart";
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = info.packageName;
    // The installed package's name contains both the second and the third item passed below.
    shadowOf(app.getPackageManager()).installPackage(info);

    // Only the second item comes back, even though the third also occurs in the package name; a
    // list with nothing installed gives an empty string.
    assertEquals("bluestacks", call(module::checkEmuPackageName, "genymotion", "bluestacks", "appmart"));
    assertEquals("", call(module::checkEmuPackageName, "genymotion"));
    // dangerousPackages turns false as soon as any listed package is installed.
    assertEquals(false, call(module::dangerousPackages, "eu.chainfire.supersu", "com.bluestacks.appmart"));
    assertEquals(true, call(module::dangerousPackages, "eu.chainfire.supersu"));
  }

  @Test public void filesAndMountsAreChecked() throws IOException {
    File lib = tmp.newFile("libc_malloc_debug_qemu.so");
    Files.write(lib.toPath(), new byte[] {1});
    String missing = new File(tmp.getRoot(), "qemu_pipe").getPath();
    // Only the paths that exist are returned, each followed by a comma; the missing path is left
    // out.
    assertEquals(lib.getPath() + ",", call(module::checkForEmulatorLibraries, missing, lib.getPath()));
    assertEquals(false, call(module::dangerousFiles, missing, lib.getPath()));
    assertEquals(true, call(module::dangerousFiles, missing));
    // Runs the host's `mount`, where /proc is mounted rw.
    assertEquals(false, call(module::writablePath, "/system", "/proc"));
    assertEquals(true, call(module::writablePath, "/system"));
  }

  /**
   * The timeout stops the test from hanging if the su shell never closes.
   */
  @Test(timeout = 30000) public void suThatOpensAShellSettles() {
    // The build runs as root, so the host's su opens a shell on the module's pipe.
    PrintingPromise promise = new PrintingPromise();
    module.checkSU(promise);
    assertEquals(false, promise.value);
  }

  @Test public void badBase64Rejects() {
    PrintingPromise promise = new PrintingPromise();
    module.dangerousFiles("not base64!", promise);
    // Undecodable input rejects with the code "Failed " (the trailing space is part of it).
    assertEquals("Failed ", promise.code);
  }
}
