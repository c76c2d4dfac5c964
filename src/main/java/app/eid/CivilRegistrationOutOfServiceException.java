/*
 * A NetworkException with a fixed message and no other state.
 */
package app.eid;

public final class CivilRegistrationOutOfServiceException extends NetworkException {
    public CivilRegistrationOutOfServiceException() {
        super("Civil registration is out of service.");
    }
}
