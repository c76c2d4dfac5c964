/*
 * Maps a certificate type to its handler and keeps one lazily created handler per type in that
 * handler class's static instance field. Repeated calls for a type return the same object, so a
 * listener set on it stays attached.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.PkiProcessException;
import com.ixnolin.norritix.eid.business.models.CertificateType;

public abstract class CertificateHandlerFactory {

    public static CertificateHandler create(CertificateType certificateType) throws PkiProcessException {
        // A null or unknown type matches neither branch and ends in the PkiProcessException below.
        // If a constructor throws, instance stays null and the next call tries again.
        if (CertificateType.ETEMAD.equals(certificateType)) {
            if (EtemadCertificateHandler.instance == null) EtemadCertificateHandler.instance = new EtemadCertificateHandler();
            return EtemadCertificateHandler.instance;
        } else if (CertificateType.NAMAD.equals(certificateType)) {
            if (NamadCertificateHandler.instance == null) NamadCertificateHandler.instance = new NamadCertificateHandler();
            return NamadCertificateHandler.instance;
        } else {
            throw new PkiProcessException(new IllegalStateException("Certificate type is invalid"));
        }
    }
}
