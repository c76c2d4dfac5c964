/*
 * A NetworkException with a fixed message and no other state.
 */
package app.eid;

public final class InvalidNationalCodeException extends NetworkException {
    public InvalidNationalCodeException() {
        super("National code is invalid.");
    }
}
