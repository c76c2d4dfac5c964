/*
 * Connectivity error that the request callbacks post when the host name cannot be resolved.
 */
package app.eid;

public final class NoInternetException extends eid.ConnectivityException {

    public NoInternetException() {
        super("No internet connection");
    }
}
