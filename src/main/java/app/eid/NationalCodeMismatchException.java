/*
 * NetworkException with a fixed message for an unrelated national code and phone number.
 */
package app.eid;

public final class NationalCodeMismatchException extends NetworkException {
    public NationalCodeMismatchException() {
        super("National code and phone number is not related");
    }
}
