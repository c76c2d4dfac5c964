/*
 * Reports an expired commission token, passing code 9 to EidBaseException.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;

public final class CommissionTokenExpiredException extends EidBaseException {
    public CommissionTokenExpiredException() {
        super("commission token expired", 9);
    }
}
