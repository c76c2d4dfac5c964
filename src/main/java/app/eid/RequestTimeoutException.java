/*
 * Connectivity error with a fixed message for a request that timed out.
 */
package app.eid;

public final class RequestTimeoutException extends eid.ConnectivityException {
    public RequestTimeoutException() {
        super("Request timed out");
    }
}
