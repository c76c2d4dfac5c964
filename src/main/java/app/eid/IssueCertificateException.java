/*
 * A NetworkException with a fixed message and no other state.
 */
package app.eid;

public final class IssueCertificateException extends NetworkException {
    public IssueCertificateException() {
        super("Certificate could not be issued.");
    }
}
