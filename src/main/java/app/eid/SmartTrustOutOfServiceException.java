/*
 * Network error with a fixed message for the Smart trust service being out of service.
 */
package app.eid;

public final class SmartTrustOutOfServiceException extends NetworkException {

    public SmartTrustOutOfServiceException() {
        super("Smart trust is out of service.");
    }
}
