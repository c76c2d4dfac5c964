/*
 * Adapts the certificate flow's events for an EnrollmentCallback. An expired key wipes the stored
 * key and the saved user information before reporting a service error. Plain PKI errors pass
 * straight through as certificate errors. A signed string is combined with the enrolled user's
 * national code and delivered as a SignedResult.
 */
package app.eid;

import android.app.Activity;

import com.ixnolin.norritix.eid.business.exceptions.DeviceRootedException;
import com.ixnolin.norritix.eid.business.exceptions.KeyExpiredException2;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;
import com.ixnolin.norritix.eid.business.exceptions.UserNotEnrolledException;

import eid.flow.EidActivityLauncher;
import model.SignedResult;
import storage.DatabaseHelper;

public final class RetrieveCertificateFlowCallback extends FlowCallback {
    public final Activity activity;
    public final eid.flow.EnrollmentCallback callback;
    public final CertificateHandler handler;

    public RetrieveCertificateFlowCallback(Activity activity, eid.flow.EnrollmentCallback callback, CertificateHandler handler) {
        this.activity = activity;
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * Failing to delete the key is ignored, so stored user information is still removed and the
     * error still reaches the listener.
     */
    @Override
    public final void onKeyExpired(KeyExpiredException2 keyExpiredException) {
        try {
            // The key is deleted from the handler's certificate store first, so a re-enrollment
            // starts without the expired key.
            this.handler.certificateStore.deleteKey();
        } catch (PkiProcessException unused) {
        }
        // The initializer is obtained with the activity just before the stored entry is removed;
        // SignDataFlowCallback follows the same order.
        AppInitializer.getInstance(this.activity);
        DatabaseHelper.remove("USER_INFORMATION_KEY");
        // The callback hears of the expiry only after the local data has been cleared.
        this.callback.onServiceError(keyExpiredException);
    }

    @Override
    public final void onError(PkiProcessException pkiProcessException) {
        // PKI failures are forwarded unchanged.
        this.callback.onCertificateError(pkiProcessException);
    }

    @Override
    public final void onSigned(String signed) {
        try {
            // The first argument joins the given string and the stored identifier with a colon.
            // Errors reading that identifier reach the callback as a certificate error.
            this.callback.onSessionError(new SignedResult(signed + ":" + EidActivityLauncher.getUserInformation(this.activity).getNationalCode(), signed));
        } catch (DeviceRootedException | UserNotEnrolledException e) {
            // The two lookup failures are wrapped so that they reach the callback as the same
            // PkiProcessException type. For example, a signed value of "abc" with national code
            // "123" would otherwise have produced "abc:123".
            this.callback.onCertificateError(new PkiProcessException(e));
        }
    }
}
