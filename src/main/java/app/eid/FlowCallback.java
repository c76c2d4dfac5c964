package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.KeyExpiredException2;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;

import java.util.List;

/**
 * Only onIdCardError must be implemented; every other hook defaults to doing nothing.
 */
public abstract class FlowCallback {
    public void onDataReceived(String str) {
    }

    public abstract void onIdCardError(PkiProcessException pkiProcessException);

    public void onFailure(KeyExpiredException2 keyExpiredException2) {
    }

    public void onNationalCodeEntered(String str) {
    }

    public void onStart() {
    }

    public void onSuccess(List list) {
    }
}
