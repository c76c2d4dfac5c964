/*
 * NetworkException carrying the fixed message that Shahkar is out of service.
 */
package app.eid;

public final class ShahkarOutOfServiceException extends NetworkException {
    public ShahkarOutOfServiceException() {
        super("Shahkar is out of service.");
    }
}
