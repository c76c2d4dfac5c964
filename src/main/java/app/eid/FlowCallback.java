/*
 * Receives the outcomes of a key, certificate and signing flow. Failures arrive as a
 * PkiProcessException, and an expired key has its own hook separate from onError.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.KeyExpiredException2;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;

import java.util.List;

/**
 * Only onError must be implemented; every other hook defaults to doing nothing.
 */
public abstract class FlowCallback {
    public void onCsrCreated(String csr) {
    }

    public abstract void onError(PkiProcessException pkiProcessException);

    public void onKeyExpired(KeyExpiredException2 keyExpiredException) {
    }

    public void onSigned(String signed) {
    }

    public void onCertificateImported() {
    }

    public void onSuccess(List signedDocuments) {
    }
}
