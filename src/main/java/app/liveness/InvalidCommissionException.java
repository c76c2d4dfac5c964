/*
 * An SDK error for a refused commission token; the constructor sets the flag that lets its message
 * be shown.
 */
package app.liveness;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

public final class InvalidCommissionException extends NorritixException {

    public InvalidCommissionException() {
        // Code 16, mapped from the server's InvalidCommissionTokenException and shown to the user.
        super("commission token is not valid", 16);
        eligibleToShowToUser = true;
    }
}
