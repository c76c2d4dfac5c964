/*
 * Tests the norritix module as JavaScript sees it. Calls settle through PrintingPromise, the flows
 * the module starts are run as real Robolectric activities, and their results come back as device
 * events collected in events. setUp installs the keystore provider, clears the certificate handler
 * singletons, initialises the app and the database, resumes the context on an AppCompatActivity
 * and deletes each certificate type's key, so every test starts unenrolled. enrolled() fakes
 * enrollment by writing a key pair and the database entries the module reads. Signing settles only
 * after a biometric callback is called by hand and the main looper is pumped.
 */
package com.britenix.utils.norritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Looper;
import android.util.Base64;
import androidkeystore.AndroidKeyStoreProvider;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import app.eid.AppInitializer;
import app.eid.BiometricAuthCallback;
import app.eid.CertificateHandler;
import app.eid.CertificateHandlerFactory;
import app.eid.ConfigurationException;
import app.eid.EtemadCertificateHandler;
import app.eid.NamadCertificateHandler;
import app.eid.SigningCallback;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ixnolin.norritix.eid.app.activities.EIDAuthenticateActivity;
import com.ixnolin.norritix.eid.app.activities.EIDEnrollActivity;
import com.ixnolin.norritix.eid.business.models.CertificateType;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import model.IdentityInfo;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import reactbridge.ShadowArguments;
import start.PrintingPromise;
import storage.DatabaseHelper;

/** The module as JavaScript calls it, with the launcher, the flow activities and the keystore stand-in behind it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class NorritixModuleTest {
  private static final String NATIONAL_CODE = "0013542419";
  private final List<ReadableMap> events = new ArrayList<>();
  private AppCompatActivity activity;
  private ReactApplicationContext context;
  private NorritixModule module;

  @Before public void setUp() throws Exception {
    AndroidKeyStoreProvider.install();
    // Clears the handler singletons so nothing from an earlier test is reused.
    EtemadCertificateHandler.instance = null;
    NamadCertificateHandler.instance = null;
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    AppInitializer.getInstance(activity);
    DatabaseHelper.init(activity);
    // This context subclass hands out an emitter that keeps only the event data, as a ReadableMap;
    // event names are dropped.
    context = new ReactApplicationContext(activity.getApplication()) {
      @Override public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> events.add((ReadableMap) data);
        return type.cast(emitter);
      }
    };
    context.onHostResume(activity);
    module = (NorritixModule) new NorritixPackage().createNativeModules(context).get(0);
    // Removes any key left in a type's store, so isEnroll and the signing calls start from the
    // unenrolled state.
    for (CertificateType type : CertificateType.values()) CertificateHandlerFactory.create(type).certificateStore.deleteKey();
  }

  private static PrintingPromise call(Consumer<Promise> method) {
    PrintingPromise promise = new PrintingPromise();
    method.accept(promise);
    return promise;
  }

  /** Runs the flow activity the module started and hands its result back as React Native's host does. */
  private ReadableMap runFlow(Class<? extends Activity> flow, int requestCode) {
    // Takes the activity the module started for a result and checks its class and request code. It
    // then runs that activity with the same intent so it sets its own result, feeds the result to
    // the context as React Native's host would, and returns the newest event.
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(flow.getName(), started.intent.getComponent().getClassName());
    assertEquals(requestCode, started.requestCode);
    ShadowActivity result = shadowOf(Robolectric.buildActivity(flow, started.intent).setup().get());
    context.onActivityResult(activity, started.requestCode, result.getResultCode(), result.getResultIntent());
    return events.get(events.size() - 1);
  }

  private static Object await(PrintingPromise promise) throws InterruptedException {
    // Polls up to 1500 times, 20 ms apart (about 30 seconds), idling the main looper each time so
    // work posted back to it can settle the promise.
    for (int i = 0; i < 1500 && promise.settled == 0; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    // Fails on any rejection; a promise still unsettled after the wait returns a null value.
    assertEquals(null, promise.code);
    return promise.value;
  }

  private CertificateHandler enrolled(CertificateType type) throws Exception {
    CertificateHandler handler = CertificateHandlerFactory.create(type);
    // A key pair in the store, the "<type>_ENROLLMENT_KEY" flag (for example
    // ETEMAD_ENROLLMENT_KEY) and a stored IdentityInfo are what the module needs to treat a type
    // as enrolled.
    handler.certificateStore.generateKeyPair(activity, "CN=Ali Rezaei", BigInteger.ONE);
    DatabaseHelper.put(type + "_ENROLLMENT_KEY", true);
    DatabaseHelper.put("USER_INFORMATION_KEY", new IdentityInfo(NATIONAL_CODE, "09120000000", null, "1234567890", "T-1"));
    return handler;
  }

  /**
   * A one-page PDF as unwrapped Base64, the form signPdf takes inside its JSON array.
   */
  private static String blankPdf() throws Exception {
    try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
      document.addPage(new PDPage());
      document.save(out);
      return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
  }

  @Test public void authenticateStartsTheFlowAndReportsItsResult() {
    // Resolves "true" once the flow is started; its outcome arrives later as an event.
    assertEquals("true", call(p -> module.authenticate("fa", NATIONAL_CODE, "09120000000", p)).value);
    // With the licence check in force and no licence, the flow ends with the configuration error.
    ReadableMap event = runFlow(EIDAuthenticateActivity.class, 1001);
    assertEquals("AUTHENTICATE", event.getString("action"));
    assertEquals(Activity.RESULT_CANCELED, event.getInt("resultCode"));
    assertFalse(event.getBoolean("is_authenticated"));
    assertEquals(String.valueOf(new ConfigurationException().getCode()), event.getString("error_code"));
    // A second flow's result is reported once.
    call(p -> module.authenticate("fa", NATIONAL_CODE, "09120000000", p));
    // The second flow adds exactly one event, so the first flow's result is not reported again.
    runFlow(EIDAuthenticateActivity.class, 1001);
    assertEquals(2, events.size());

    // An invalid national code rejects before any flow starts. Once the build tags read test-keys,
    // a valid code is refused as rooted.
    assertEquals("melliCodeIsNotValidError", call(p -> module.authenticate("fa", "0013542410", null, p)).code);
    ShadowBuild.setTags("test-keys");
    assertEquals("deviceRootedError", call(p -> module.authenticate("fa", NATIONAL_CODE, null, p)).code);
  }

  @Test public void enrollStartsTheFlowOrRejectsForItsCause() throws Exception {
    String info = "{\"persianFirstName\":\"علی\",\"nationalCode\":\"" + NATIONAL_CODE + "\"}";
    // Without a secure lock screen enroll rejects with biometricError, and the application locale
    // is then "en" even though "fa" was passed.
    assertEquals("biometricError", call(p -> module.enroll("fa", NATIONAL_CODE, "ETEMAD", info, null, false, false, p)).code);
    assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags());
    shadowOf(activity.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
    // Info without a national code fails validation, and an invalid code in the info gives the
    // national-code error.
    assertEquals("validationException", call(p -> module.enroll("fa", NATIONAL_CODE, "ETEMAD", "{\"persianFirstName\":\"Ali\"}", null, false, false, p)).code);
    assertEquals("melliCodeIsNotValidError", call(p -> module.enroll("fa", NATIONAL_CODE, "NAMAD", "{\"nationalCode\":\"0013542410\"}", null, false, false, p)).code);

    // A valid call resolves "OK". The flow then ends with the configuration error, so is_enrolled
    // is false.
    assertEquals("OK", call(p -> module.enroll("fa", NATIONAL_CODE, "NAMAD", info, null, false, false, p)).value);
    ReadableMap event = runFlow(EIDEnrollActivity.class, 1002);
    assertEquals(1, events.size());
    assertEquals("ENROLL", event.getString("action"));
    assertFalse(event.getBoolean("is_enrolled"));
    assertEquals(String.valueOf(new ConfigurationException().getCode()), event.getString("error_code"));

    enrolled(CertificateType.ETEMAD);
    // Once ETEMAD is enrolled, enrolling it again is refused.
    assertEquals("userAlreadyExistError", call(p -> module.enroll("fa", NATIONAL_CODE, "ETEMAD", info, null, false, false, p)).code);
  }

  @Test public void enrolledUserIsReadSignedAndLoggedOut() throws Exception {
    // Before enrollment every read or signing call rejects; getPublicKey uses its own code.
    assertEquals("false", call(p -> module.isEnroll("ETEMAD", p)).value);
    assertEquals("userNotEnrolledException", call(p -> module.getUser(p)).code);
    assertEquals("CertificateException", call(p -> module.getPublicKey(p)).code);
    assertEquals("userNotEnrolledException", call(p -> module.sign(NATIONAL_CODE, null, "ETEMAD", p)).code);
    assertEquals("userNotEnrolledException", call(p -> module.signPdf("[]", null, "ETEMAD", p)).code);

    CertificateHandler handler = enrolled(CertificateType.ETEMAD);
    assertEquals("true", call(p -> module.isEnroll("ETEMAD", p)).value);
    ReadableMap user = (ReadableMap) call(p -> module.getUser(p)).value;
    // The null address comes back as an empty string; the other fields match the stored
    // IdentityInfo.
    assertEquals(NATIONAL_CODE + "|09120000000||1234567890|T-1", user.getString("nationalCode") + "|" + user.getString("phoneNumber")
        + "|" + user.getString("address") + "|" + user.getString("postalCode") + "|" + user.getString("traceId"));
    assertEquals(Base64.encodeToString(handler.certificateStore.getCertificate().getPublicKey().getEncoded(), Base64.NO_WRAP),
        call(p -> module.getPublicKey(p)).value);

    // Empty text is refused with signValueInvalid before any prompt is needed.
    assertEquals("signValueInvalid", call(p -> module.sign("", null, "ETEMAD", p)).code);
    // Both signings settle from the biometric prompt's callback.
    PrintingPromise signed = call(p -> module.sign(NATIONAL_CODE, null, "ETEMAD", p));
    // Calls the prompt's success callback directly, with no result object, which is what settles
    // the pending sign promise.
    new BiometricAuthCallback(handler, NATIONAL_CODE).onAuthenticationSucceeded(null);
    ReadableMap texts = (ReadableMap) await(signed);
    // signedTextWithNationalCode is signedText followed by ":" and the national code.
    assertEquals(texts.getString("signedText") + ":" + NATIONAL_CODE, texts.getString("signedTextWithNationalCode"));

    String pdf = blankPdf();
    PrintingPromise pdfs = call(p -> module.signPdf("[\"" + pdf + "\"]", null, "ETEMAD", p));
    // SigningCallback is given the same PDF list and the handler's private key, and settles the
    // pending signPdf promise with a JSON array of one signed document.
    new SigningCallback(handler, Arrays.asList(pdf), handler.certificateStore.getKeyPair().getPrivate()).onAuthenticationSucceeded(null);
    assertEquals(1, new JSONArray((String) await(pdfs)).length());

    assertEquals("OK", call(p -> module.logOut("ETEMAD", p)).value);
    assertEquals("false", call(p -> module.isEnroll("ETEMAD", p)).value);
    // After logout the type counts as unenrolled, and a second logout rejects.
    assertEquals("logoutError", call(p -> module.logOut("ETEMAD", p)).code);
  }
}
