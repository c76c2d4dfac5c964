/*
 * Signals a duplicate commission step, carrying error code 8 and a fixed message.
 */
package app.eid;

import com.ixnolin.norritix.eid.business.exceptions.EidBaseException;

public final class DuplicateStepException extends EidBaseException {
    public DuplicateStepException() {
        super("duplicate step for commission reached", 8);
    }
}
