/*
 * Receives certificate retrieval outcomes from retrieveCertificate: PKI, service and general
 * errors each have their own method, and session errors arrive as a SignedResult.
 */
package eid.flow;

import com.ixnolin.norritix.eid.business.exceptions.KeyExpiredException2;
import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;
import com.ixnolin.norritix.eid.business.exceptions.ProcessException;

import model.SignedResult;

public interface EnrollmentCallback {
    void onCertificateError(PkiProcessException exception);
    void onServiceError(KeyExpiredException2 exception);
    void onGeneralError(ProcessException exception);
    void onSessionError(SignedResult result);
}
