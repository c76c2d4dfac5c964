/*
 * Signals a failed TLS peer check; the callbacks map SSLPeerUnverifiedException to it.
 */
package app.eid;

public final class CertificatePinningException extends NetworkException {
    public CertificatePinningException() {
        super("Certificate pinning failure!");
    }
}
