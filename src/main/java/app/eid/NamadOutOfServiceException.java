/*
 * Network error with a fixed message saying the Namad service is unavailable.
 */
package app.eid;

public final class NamadOutOfServiceException extends NetworkException {
    public NamadOutOfServiceException() {
        super("Namad is out of service.");
    }
}
