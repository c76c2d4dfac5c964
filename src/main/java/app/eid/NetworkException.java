package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;

/**
 * Exception used for all kinds of network errors.
 * This class can set a custom message for the instance.
 */
public class NetworkException extends EidBaseException {

    public NetworkException() {
        // Every network error passes code -1, with or without a custom message.
        super("Some errors happened in network connectivity", -1);
    }

    public NetworkException(String message) {
        super(message, -1);
    }
}
