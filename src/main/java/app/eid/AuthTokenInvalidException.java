/*
 * Network error with a fixed message for an authentication token rejected as invalid.
 */
package app.eid;

public final class AuthTokenInvalidException extends NetworkException {
    public AuthTokenInvalidException() {
        super("Authentication token is invalid.");
    }
}
