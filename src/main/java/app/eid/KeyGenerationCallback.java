/*
 * Serves as the BiometricPrompt callback for enrollment. An error ends the attempt, a rejected try
 * is ignored, and success starts the key work on a worker thread. The handler's notify calls are
 * made from that worker thread, not the main thread.
 */
package app.eid;

import android.util.Base64;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;

import java.io.IOException;
import java.security.KeyPair;

/**
 * Once the enrollment prompt succeeds, creates the key pair under the handler's alias and a
 * certificate request for it. The request (Base64 of its DER form) goes out through
 * notifyCsrCreated; every error through notifyError.
 */
public final class KeyGenerationCallback extends BiometricPrompt.AuthenticationCallback {
    public final CertificateHandler handler;
    public final FragmentActivity activity;
    public final EnrollmentData enrollmentData;

    public KeyGenerationCallback(CertificateHandler handler, FragmentActivity activity, EnrollmentData enrollmentData) {
        this.handler = handler;
        this.activity = activity;
        this.enrollmentData = enrollmentData;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Every prompt error, a cancellation included, is reported the same way; errorCode and
        // errString are dropped.
        handler.notifyError(new PkiProcessException(new SecurityException("Biometric failed")));
    }

    /**
     * A rejected attempt is not final: the prompt stays open for another try.
     */
    @Override
    public void onAuthenticationFailed() {
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // Key generation and signing run on a new thread, away from the thread the prompt calls
        // back on.
        new Thread(() -> {
            try {
                String subjectDn = handler.buildSubjectDn(enrollmentData);
                // The subject and serial number come from the handler, for example for ETEMAD the
                // national code parsed as a BigInteger.
                KeyPair keyPair = handler.certificateStore.generateKeyPair(activity, subjectDn, handler.getSerialNumber(enrollmentData));
                byte[] csr = CsrGenerator.createCsr(keyPair, subjectDn).getEncoded();
                handler.notifyCsrCreated(Base64.encodeToString(csr, Base64.NO_WRAP));
            } catch (PkiProcessException e) {
                handler.notifyError(e);
            } catch (IOException | RuntimeException e) {
                handler.notifyError(new PkiProcessException(e));
            }
        }).start();
    }
}
