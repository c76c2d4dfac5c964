package app.eid;

import android.app.Activity;

import com.ixnolin.norritix.eid.business.exceptions.DeviceRootedException;
import com.ixnolin.norritix.eid.business.exceptions.KeyExpiredException2;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;
import com.ixnolin.norritix.eid.business.exceptions.UserNotEnrolledException;

import eid.flow.EidActivityLauncher;
import flow.EidResultListener;
import model.SignedResult;
import storage.DatabaseHelper;

public final class EnrollmentCallback extends FlowCallback {
    public final Activity activity;
    public final EidResultListener callback;
    public final CertificateHandler session;

    public EnrollmentCallback(Activity activity2, EidResultListener resultListener, CertificateHandler certificateHandler) {
        this.activity = activity2;
        this.callback = resultListener;
        this.session = certificateHandler;
    }

    /**
     * Failing to delete the key is ignored, so stored user information is still removed and the
     * error still reaches the listener.
     */
    @Override
    public final void onFailure(KeyExpiredException2 keyExpiredException2) {
        try {
            this.session.certificateStore.deleteEntry();
        } catch (PkiProcessException unused) {
        }
        AppInitializer.getInstance(this.activity);
        DatabaseHelper.delete("USER_INFORMATION_KEY");
        this.callback.onServiceError(keyExpiredException2);
    }

    @Override
    public final void onIdCardError(PkiProcessException pkiProcessException) {
        this.callback.onCertificateError(pkiProcessException);
    }

    @Override
    public final void onNationalCodeEntered(String str) {
        try {
            // The first argument joins the given string and the stored identifier with a colon.
            // Errors reading that identifier are swallowed, and no callback fires.
            this.callback.onSessionError(new SignedResult(str + ":" + EidActivityLauncher.getUserInformation(this.activity).getIdentifier(), str));
        } catch (DeviceRootedException | UserNotEnrolledException unused) {
        }
    }
}
