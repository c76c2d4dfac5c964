/*
 * NetworkException with a fixed message for an undetected ID card.
 */
package app.eid;

public final class IdCardNotDetectedException extends NetworkException {
    public IdCardNotDetectedException() {
        super("ID card has not been detected");
    }
}
