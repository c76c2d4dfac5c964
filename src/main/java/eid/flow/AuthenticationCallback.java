package eid.flow;

import com.ixnolin.norritix.eid.business.exceptions.KeyExpiredException2;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;
import com.ixnolin.norritix.eid.business.exceptions.ProcessException;

import java.util.List;

/**
 * Receives the outcomes of signData: results and the signed documents (in onCertificatesLoaded)
 * through their own methods, and each error kind separately.
 */
public interface AuthenticationCallback {
    void onResult(String signedBlob);
    void onCertificatesLoaded(List<String> signedDocuments);
    void onCertificateError(PkiProcessException exception);
    void onServiceError(KeyExpiredException2 exception);
    void onGeneralError(ProcessException exception);
}
