/*
 * Raised for a server-reported duplicate commission step, and marked as eligible to show to the
 * user.
 */
package app.liveness;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

public final class DuplicateStepException extends NorritixException {

    public DuplicateStepException(){
        super("duplicate step for commission reached", 17);
        eligibleToShowToUser = true;
    }
}
