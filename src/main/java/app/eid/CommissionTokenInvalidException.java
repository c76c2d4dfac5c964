/*
 * Signals an invalid commission token, carrying error code 7 and a fixed message.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;

public final class CommissionTokenInvalidException extends EidBaseException {
    public CommissionTokenInvalidException() {
        super("commission token is not valid", 7);
    }
}
