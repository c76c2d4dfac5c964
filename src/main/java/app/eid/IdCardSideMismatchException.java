/*
 * NetworkException with a fixed message for mismatched ID card sides.
 */
package app.eid;

public final class IdCardSideMismatchException extends NetworkException {
    public IdCardSideMismatchException() {
        super("Error in matching the front and rear of ID card");
    }
}
