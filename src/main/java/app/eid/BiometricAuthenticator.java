/*
 * Checks whether the device can authenticate the user with a strong or weak biometric or the
 * screen-lock credential and, if it can, shows the system prompt. The constructor prepares the
 * manager, the prompt and its settings once. checkAvailability then asks the manager about the
 * same set of authenticators. It either throws a coded ProcessException or starts authentication,
 * and the outcome reaches the callback given to the constructor.
 */
package app.eid;

import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG;
import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK;
import static androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL;
import static androidx.biometric.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
import static androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
import static androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
import static androidx.biometric.BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED;
import static androidx.biometric.BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED;
import static androidx.biometric.BiometricManager.BIOMETRIC_STATUS_UNKNOWN;

import android.app.Activity;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixnolin.norritix.eid.business.exceptions.ProcessException;

public final class BiometricAuthenticator {

    public final BiometricManager biometricManager;
    public final BiometricPrompt prompt;
    public final BiometricPrompt.PromptInfo promptInfo;

    public BiometricAuthenticator(Activity activity,
                           BiometricPrompt.AuthenticationCallback callback,
                           String title,
                           String subTitle,
                           String cancelLabel) {

        biometricManager = BiometricManager.from(activity);

        // The activity must be a FragmentActivity or this cast throws ClassCastException. The main
        // executor makes the callback run on the UI thread.
        prompt = new BiometricPrompt(
                (FragmentActivity) activity,
                ContextCompat.getMainExecutor(activity),
                callback);

        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subTitle)
                // No negative button (cancelLabel): androidx refuses one when DEVICE_CREDENTIAL is
                // allowed, and the system prompt then shows its own cancel and credential buttons.
                .setAllowedAuthenticators(BIOMETRIC_STRONG | BIOMETRIC_WEAK | DEVICE_CREDENTIAL)
                .build();
    }

    public void checkAvailability() throws ProcessException {
        // Uses the same authenticator set as promptInfo, so the check matches what the prompt will
        // accept. Error codes are 0 for no hardware, 1 for hardware unavailable, 2 for nothing
        // enrolled and 3 for any other listed failure. Any other result, such as success, opens
        // the prompt.
        switch (biometricManager.canAuthenticate(BIOMETRIC_STRONG | BIOMETRIC_WEAK | DEVICE_CREDENTIAL)) {
            case BIOMETRIC_ERROR_HW_UNAVAILABLE:
                throw new ProcessException("Biometric features are currently unavailable", 1);
            case BIOMETRIC_ERROR_NONE_ENROLLED:
                throw new ProcessException("No biometric has been enrolled", 2);
            case BIOMETRIC_ERROR_NO_HARDWARE:
                throw new ProcessException("No biometric features available on this device", 0);
            case BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED:
            case BIOMETRIC_ERROR_UNSUPPORTED:
            case BIOMETRIC_STATUS_UNKNOWN:
                throw new ProcessException("General error occurred during biometric checking", 3);
            default:
                prompt.authenticate(promptInfo);
        }
    }
}
