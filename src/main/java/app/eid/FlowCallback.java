package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.SigningKeyExpiredException;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;

import java.util.List;

/**
 * Only onIdCardError must be implemented; every other hook defaults to doing nothing.
 */
public abstract class FlowCallback {
    public void onDataReceived(String str) {
    }

    public abstract void onIdCardError(PkiProcessException pkiProcessException);

    public void onFailure(SigningKeyExpiredException signingKeyExpiredException) {
    }

    public void onNationalCodeEntered(String str) {
    }

    public void onStart() {
    }

    public void onSuccess(List list) {
    }
}
