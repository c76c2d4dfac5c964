/*
 * Maps each flow event one-to-one onto an AuthenticationCallback. A signed document list goes to
 * onCertificatesLoaded and a signed string to onResult. PKI errors go to onCertificateError and
 * key expiry to onServiceError.
 */
package app.eid;

import android.app.Activity;

import com.ixnolin.norritix.eid.business.exceptions.KeyExpiredException2;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;

import java.util.List;

import eid.flow.AuthenticationCallback;
import storage.DatabaseHelper;

/**
 * Forwards flow events to an AuthenticationCallback; on an expired key it clears local enrollment
 * data before reporting.
 */
public final class SignDataFlowCallback extends FlowCallback {
    public final AuthenticationCallback listener;
    public final CertificateHandler handler;
    public final Activity activity;

    public SignDataFlowCallback(AuthenticationCallback listener, CertificateHandler handler, Activity activity) {
        this.listener = listener;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onSuccess(List signedDocuments) {
        // The list is raw and is passed on as received.
        listener.onCertificatesLoaded(signedDocuments);
    }

    @Override
    public void onKeyExpired(KeyExpiredException2 e) {
        // A failed delete is ignored so that the user info removal and the listener call still
        // happen.
        try {
            handler.certificateStore.deleteKey();
        } catch (PkiProcessException e1) {
            // Nothing to do !
        }
        // This mirrors RetrieveCertificateFlowCallback: the initializer is obtained with the
        // activity before the stored user information is removed.
        AppInitializer.getInstance(activity);
        DatabaseHelper.remove("USER_INFORMATION_KEY");
        // The listener is notified last, after the store and USER_INFORMATION_KEY are already
        // cleared.
        listener.onServiceError(e);
    }

    @Override
    public void onError(PkiProcessException e) {
        listener.onCertificateError(e);
    }

    @Override
    public void onSigned(String signed) {
        // The signed string reaches the listener unchanged.
        listener.onResult(signed);
    }
}
