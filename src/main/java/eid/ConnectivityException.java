/*
 * Marks network failures where no server reply arrived, so that ErrorMessageMapper shows the
 * connection error.
 */
package eid;

import app.eid.NetworkException;

/**
 * A request that did not reach the server or got no answer: no internet, server unreachable,
 * timeout.
 */
public class ConnectivityException extends NetworkException {

    public ConnectivityException(String message) {
        super(message);
    }
}
