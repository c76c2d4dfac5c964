/*
 * Carries a fixed message; ErrorMessageMapper shows the resend-limit text for it.
 */
package eid;

import app.eid.NetworkException;

/**
 * The server refused a new one-time code: too many were requested for this number.
 */
public final class TicketLimitException extends NetworkException {

    public TicketLimitException() {
        super("Too many one-time codes were requested.");
    }
}
