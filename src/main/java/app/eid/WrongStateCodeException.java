/*
 * A NetworkException that differs from its parent only in its fixed province-code message.
 */
package app.eid;

public final class WrongStateCodeException extends NetworkException {
    public WrongStateCodeException() {
        super("Province code is wrong.");
    }
}
