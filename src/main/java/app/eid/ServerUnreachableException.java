package app.eid;

/**
 * Exception used when a request fails with a SocketException
 */
public final class ServerUnreachableException extends eid.ConnectivityException {

    /**
     * Extends NetworkException, so code catching the generic type also catches this.
     */
    public ServerUnreachableException() {
        super("Server is unreachable or down");
    }
}
