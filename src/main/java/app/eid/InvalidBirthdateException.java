/*
 * Network error with a fixed message for a wrong user birthdate.
 */
package app.eid;

public final class InvalidBirthdateException extends NetworkException {

    public InvalidBirthdateException() {
        super("User Birthdate is wrong.");
    }
}
