/*
 * A NetworkException with a fixed message and no other state.
 */
package app.eid;

public final class InvalidTicketException extends NetworkException {
    public InvalidTicketException() {
        super("Ticket is invalid or expired.");
    }
}
