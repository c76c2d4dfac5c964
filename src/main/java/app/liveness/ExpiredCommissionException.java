/*
 * Raised when the server reports an expired commission token, and marked as eligible to show to
 * the user.
 */
package app.liveness;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

public final class ExpiredCommissionException extends NorritixException {

    public ExpiredCommissionException(){
        super("commission token expired", 18);
        eligibleToShowToUser = true;
    }
}
