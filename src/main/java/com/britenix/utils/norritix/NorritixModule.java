/*
 * Drives an identity library's enrollment, authentication and signing flows from JavaScript, and
 * reads a public key from the Android keystore. authenticate and enroll switch the app locale,
 * start the library's activity, register a one-shot ActivityEventListener and resolve at once; the
 * listener later emits the result as an event, filtered by request code. sign and signPdf run on
 * the UI thread and settle their promise from the library's callbacks, while getUser, isEnroll,
 * logOut and getPublicKey answer directly. Each constructor call overwrites the static
 * reactContext, which logOut uses, and the licence is re-read from manifest meta-data for every
 * flow.
 */
package com.britenix.utils.norritix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.ixnolin.norritix.eid.business.exceptions.DeviceRootedException;
import com.ixnolin.norritix.eid.business.exceptions.InvalidDataException;
import com.ixnolin.norritix.eid.business.exceptions.KeyExpiredException2;
import com.ixnolin.norritix.eid.business.exceptions.MelliCodeWrongException;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;
import com.ixnolin.norritix.eid.business.exceptions.ProcessException;
import com.ixnolin.norritix.eid.business.exceptions.UserAlreadyExistsException;
import com.ixnolin.norritix.eid.business.exceptions.UserNotEnrolledException;
import com.ixnolin.norritix.eid.business.models.CertificateType;
import com.ixnolin.norritix.eid.business.models.EtemadInformationDto;

import eid.flow.AuthenticationCallback;
import eid.flow.EidActivityLauncher;
import eid.flow.EnrollmentCallback;

import model.IdentityInfo;
import model.NamadInformationDto;
import model.SignedResult;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Bridge module "NorritixModule" around the EidActivityLauncher flows. Authentication and enrollment
 * outcomes reach JavaScript as "onActivityResult" device events. Sign flows settle their promise
 * from callbacks.
 */
public class NorritixModule extends ReactContextBaseJavaModule {
    /**
     * Besides handing the context to the base class, this stores it in the static field, so the
     * most recently built instance decides the context logOut passes on.
     */
    NorritixModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    private static ReactApplicationContext reactContext;
    /**
     * Alias of the keystore entry getPublicKey reads; this module only looks it up and never
     * creates it.
     */
    private static final String KEY_ALIAS_IN_KEYSTORE = "TOSAN_NORRITIX_EID";
    /**
     * Provider name given to KeyStore.getInstance to open the Android Keystore.
     */
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    /**
     * The flows take their licence from the host app's manifest:
     * {@code <meta-data android:name="com.ixnolin.norritix.LICENCE" android:value="..."/>}.
     */
    private static final String LICENCE_META_DATA = "com.ixnolin.norritix.LICENCE";

    /**
     * Reads the licence from the host application's meta-data bundle. Returns null when the app
     * has no meta-data, when the key is absent, or when the package lookup fails, and that null is
     * passed on to the launcher as is.
     */
    private String licence() {
        try {
            Bundle metaData = getReactApplicationContext().getPackageManager()
                    .getApplicationInfo(getReactApplicationContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(LICENCE_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @ReactMethod
    public void authenticate(String language, String nationalId, String mobileNumber, final Promise promise) {
        // Applies the language app-wide on the UI thread; LocaleListCompat.forLanguageTags reads
        // it as comma-separated tags, for example "en" or "fa,en".
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            public void run() {
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language));

            }
        });

        ActivityEventListener resultListener = new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Only the result for request code 1001 is handled; results for other requests
                // pass through untouched and keep this listener registered.
                if (requestCode == 1001) {
                    // Each call adds its own listener, so it leaves once its flow has answered.
                    getReactApplicationContext().removeActivityEventListener(this);
                    WritableMap eventMap = Arguments.createMap();

                    eventMap.putString("event", "onActivityResult");
                    eventMap.putInt("requestCode", requestCode);
                    eventMap.putInt("resultCode", resultCode);
                    // The "action" field is how JavaScript tells this result from enroll's, since
                    // both emit under the same event name.
                    eventMap.putString("action", "AUTHENTICATE");
                    // Data exists only for some calls.
                    if (data != null) {
                        // Missing extras read as defaults: a result without IS_AUTHENTICATED gives
                        // is_authenticated false, and missing strings are put as null.
                        eventMap.putBoolean("is_authenticated", data.getExtras().getBoolean("IS_AUTHENTICATED"));
                        eventMap.putString("authenticate_reference_token", data.getExtras().getString("AUTHENTICATION_REFERENCE_TOKEN"));
                        eventMap.putString("error_code", data.getExtras().getString("ERROR_CODE"));
                    }
                    // getJSModule(RCTDeviceEventEmitter) delivers the map to JavaScript listeners
                    // subscribed to "onActivityResult".
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onActivityResult", eventMap);
                }
            }

            @Override
            public void onNewIntent(Intent intent) {
            }
        };
        // The listener is registered once the activity is started, so a rejected call leaves
        // none behind; the result reaches it later on the UI thread. The promise resolves "true"
        // once the activity is started; the authentication outcome comes only through the event.
        try {
            EidActivityLauncher.startAuthentication(getCurrentActivity(), licence(), nationalId, mobileNumber, true);
            getReactApplicationContext().addActivityEventListener(resultListener);
            promise.resolve("true");
        } catch (MelliCodeWrongException exc) {
            // Rejections carry a fixed code for JavaScript to match on, with the library's message
            // as text.
            promise.reject("melliCodeIsNotValidError", exc.getMessage());
        } catch (DeviceRootedException exc) {
            promise.reject("deviceRootedError", exc.getMessage());
        }
    }


    /**
     * certificateType must equal a CertificateType constant's toString(). enrollInformation is
     * JSON for the matching DTO, and phoneNumber and useLegacyBiometric each reach only one of the
     * two flows.
     */
    @ReactMethod
    public void enroll(String language, String nationalId, String certificateType, String enrollInformation, String phoneNumber, boolean useLegacyBiometric, boolean showFinalActivity, final Promise promise) {
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            public void run() {
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language));
            }
        });
        try {
            ActivityEventListener resultListener = new ActivityEventListener() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Follows the same one-shot pattern as authenticate, but for request code
                    // 1002; after emitting, it resets the app locale to "en".
                    if (requestCode == 1002) {
                        getReactApplicationContext().removeActivityEventListener(this);
                        WritableMap eventMap = Arguments.createMap();

                        eventMap.putString("event", "onActivityResult");
                        eventMap.putInt("requestCode", requestCode);
                        eventMap.putInt("resultCode", resultCode);
                        eventMap.putString("action", "ENROLL");
                        // Data exists only for some calls.
                        if (data != null) {
                            // As in authenticate, is_enrolled reads false and error_code reads
                            // null when the extras lack those keys.
                            eventMap.putBoolean("is_enrolled", data.getExtras().getBoolean("IS_ENROLLED"));
                            eventMap.putString("error_code", data.getExtras().getString("ERROR_CODE"));
                        }
                        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onActivityResult", eventMap);
                        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en"));
                    }
                }

                @Override
                public void onNewIntent(Intent intent) {
                }
            };
            // Gson throws an unchecked JsonSyntaxException on malformed JSON, which none of the
            // catch blocks below handle, so it propagates out of the method.
            Gson gson = new Gson();
            // When certificateType matches neither type, no activity starts, yet the listener is
            // still added and the promise resolves "OK".
            if (Objects.equals(certificateType, CertificateType.NAMAD.toString())) {
                NamadInformationDto namadInformation = gson.fromJson(enrollInformation, NamadInformationDto.class);
                EidActivityLauncher.enrollWithNamad(getCurrentActivity(), licence(), namadInformation, phoneNumber, true, showFinalActivity);
            } else if (Objects.equals(certificateType, CertificateType.ETEMAD.toString())) {
                EtemadInformationDto etemadInformation = gson.fromJson(enrollInformation, EtemadInformationDto.class);
                // Receives null where the Namad call receives phoneNumber, and takes
                // useLegacyBiometric, which the Namad call does not.
                EidActivityLauncher.enrollWithEtemad(getCurrentActivity(), licence(), etemadInformation, null, useLegacyBiometric, true, showFinalActivity);
            }
            // The listener is added only after the launcher call returns, so a thrown exception
            // leaves no listener behind; "OK" means the flow started, not that enrollment
            // succeeded.
            getReactApplicationContext().addActivityEventListener(resultListener);
            promise.resolve("OK");
        } catch (ProcessException exc) {
            // Each failure path restores the "en" locale, as the result listener does, before
            // rejecting with a code that names the exception.
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en"));
            promise.reject("biometricError", exc.getMessage());
        } catch (PkiProcessException exc) {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en"));
            promise.reject("deviceSecurity", exc.getMessage());
        } catch (UserAlreadyExistsException exc) {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en"));
            promise.reject("userAlreadyExistError", exc.getMessage());
        } catch (MelliCodeWrongException exc) {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en"));
            promise.reject("melliCodeIsNotValidError", exc.getMessage());
        } catch (DeviceRootedException exc) {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en"));
            promise.reject("deviceRootedError", exc.getMessage());
        } catch (InvalidDataException exc) {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en"));
            promise.reject("validationException", exc.getMessage());
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        // Exports no constants; an empty map is returned.
        return new HashMap<>();
    }

    @ReactMethod
    public void getPublicKey(final Promise promise) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The Android Keystore needs load(null) before use; no stream or password applies.
            keyStore.load(null);
            // getEntry returns null for an unknown alias, which fails the instanceof test below
            // and leads to a rejection.
            KeyStore.Entry entry = keyStore.getEntry(KEY_ALIAS_IN_KEYSTORE, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                PublicKey publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                // getEncoded gives the X.509 SubjectPublicKeyInfo bytes, and NO_WRAP keeps the
                // Base64 on one line, without the newlines the default flag inserts every 76
                // characters.
                String base64PublicKey = Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP);
                promise.resolve(base64PublicKey);
            } else {
                promise.reject(new CertificateException("Certificate is not exist"));
            }
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException |
                 UnrecoverableEntryException e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void getUser(Promise promise) {
        try {
            IdentityInfo identityInfo = EidActivityLauncher.getUserInformation(getCurrentActivity());
            if (identityInfo != null) {
                WritableMap user = Arguments.createMap();
                // Each null field becomes an empty string, so JavaScript always gets five strings;
                // a null IdentityInfo resolves with null instead.
                user.putString("phoneNumber", identityInfo.getPhoneNumber() != null ? identityInfo.getPhoneNumber() : "");
                user.putString("nationalCode", identityInfo.getNationalCode() != null ? identityInfo.getNationalCode() : "");
                user.putString("address", identityInfo.getAddress() != null ? identityInfo.getAddress() : "");
                user.putString("postalCode", identityInfo.getPostalCode() != null ? identityInfo.getPostalCode() : "");
                user.putString("traceId", identityInfo.getTraceId() != null ? identityInfo.getTraceId() : "");
                promise.resolve(user);
            } else {
                promise.resolve(null);
            }
        } catch (DeviceRootedException exc) {
            promise.reject("deviceRootedError", exc.getMessage());
        } catch (UserNotEnrolledException exc) {
            promise.reject("userNotEnrolledException", exc.getMessage());
        }
    }

    @ReactMethod
    public void isEnroll(String certificateType, Promise promise) {
        try {
            // valueOf needs the exact constant name; any other string throws
            // IllegalArgumentException, which is not caught here. The promise resolves with the
            // string "true" or "false", not a boolean.
            boolean enrolled = EidActivityLauncher.hasEnrollment(getCurrentActivity(), CertificateType.valueOf(certificateType));
            if (enrolled) {
                promise.resolve("true");
            } else {
                promise.resolve("false");
            }
        } catch (PkiProcessException exc) {
            // A PkiProcessException rejects with a fixed "No Certificate" message instead of the
            // exception's own.
            promise.reject("signError","No Certificate");
        } catch (DeviceRootedException exc) {
            promise.reject("deviceRootedError", exc.getMessage());
        }
    }

    @ReactMethod
    public void logOut(String certificateType, Promise promise) {
        try {
            // Uses the static context rather than the current activity; catching Exception turns
            // any failure, including an unknown certificateType, into "logoutError".
            EidActivityLauncher.removeEnrollment(reactContext, CertificateType.valueOf(certificateType));
            promise.resolve("OK");
        } catch (Exception exc) {
            promise.reject("logoutError", exc.getMessage());
        }
    }

    @ReactMethod
    public void sign(final String nationalId, String value, String certificateType, final Promise promise) {
        // Rejects with only a code, before any UI-thread work, when nationalId is null or empty.
        if (nationalId == null || nationalId.isEmpty()) {
            promise.reject("signValueInvalid");
            return;
        }

        // Everything after the guard runs inside the Runnable, so the bridge method returns first
        // and every outcome, thrown or called back, settles the promise later.
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // CertificateType.valueOf throws IllegalArgumentException for an unknown name,
                    // which the catch blocks below do not handle.
                    EidActivityLauncher.retrieveCertificate(getCurrentActivity(), nationalId, CertificateType.valueOf(certificateType), new EnrollmentCallback() {
                        @Override
                        public void onServiceError(KeyExpiredException2 exc) {
                            // Each error callback rejects with its own code and the exception's
                            // message.
                            promise.reject("expireError", exc.getMessage());
                        }

                        @Override
                        public void onGeneralError(ProcessException exc) {
                            promise.reject("biometricError", exc.getMessage());
                        }

                        @Override
                        public void onCertificateError(PkiProcessException exc) {
                            promise.reject("signError", exc.getMessage());
                        }

                        // onSessionError is the only callback here that resolves; it returns both
                        // signed texts of the SignedResult in a map.
                        @Override
                        public void onSessionError(SignedResult signedResult) {
                            WritableMap signedTexts = Arguments.createMap();
                            signedTexts.putString("signedText", signedResult.getSignedText());
                            signedTexts.putString("signedTextWithNationalCode", signedResult.getSignedTextWithNationalCode());
                            promise.resolve(signedTexts);
                        }
                    });
                } catch (DeviceRootedException exc) {
                    promise.reject("deviceRootedError", exc.getMessage());
                } catch (UserNotEnrolledException exc) {
                    promise.reject("userNotEnrolledException", exc.getMessage());
                } catch (PkiProcessException exc) {
                    promise.reject("signError", exc.getMessage());
                }
            }
        });
    }

    @Override
    public String getName() {
        // Name under which JavaScript reaches this module through NativeModules.
        return "NorritixModule";
    }

    @ReactMethod
    public void signPdf(String jsonListOfFile, String additionalData, String certificateType, final Promise promise) {
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Gson gson = new Gson();
                    // The JSON is parsed into a raw ArrayList, so Gson gives JSON strings as
                    // String, numbers as Double and objects as LinkedTreeMap; the list goes to
                    // signData without further checks.
                    List files = gson.fromJson(jsonListOfFile, ArrayList.class);
                    EidActivityLauncher.signData(getCurrentActivity(), files, CertificateType.valueOf(certificateType), new AuthenticationCallback() {

                        @Override
                        public void onGeneralError(ProcessException exc) {
                            promise.reject("biometricError", exc.getMessage());
                        }

                        // onResult settles nothing; success arrives through onCertificatesLoaded
                        // below.
                        @Override
                        public void onResult(String signedBlob) {
                        }

                        @Override
                        public void onServiceError(KeyExpiredException2 exc) {
                            promise.reject("expireError", exc.getMessage());
                        }

                        @Override
                        public void onCertificateError(PkiProcessException exc) {
                            promise.reject("signError", exc.getMessage());
                        }

                        // Resolves with the signed documents re-serialised as a JSON array string.
                        @Override
                        public void onCertificatesLoaded(List<String> signedDocuments) {
                            Gson gson = new Gson();
                            String json = gson.toJson(signedDocuments);
                            promise.resolve(json);
                        }
                    });
                } catch (DeviceRootedException exc) {
                    promise.reject("deviceRootedError", exc.getMessage());
                } catch (UserNotEnrolledException exc) {
                    promise.reject("userNotEnrolledException", exc.getMessage());
                } catch (PkiProcessException exc) {
                    // Unlike sign, a synchronous PkiProcessException here rejects with the code
                    // "PKIException" rather than "signError".
                    promise.reject("PKIException", exc.getMessage());
                }
            }
        });
    }
}
