package com.ixnolin.norritix.eid.business.exceptions;

/**
 * Melli code is wrong exception class
 */
public class MelliCodeWrongException extends EidBaseException {
    public MelliCodeWrongException() {
        // Shares code -1 with UserAlreadyExistsException and UserNotEnrolledException, so only the
        // type tells them apart.
        super("Melli code is wrong",-1);
    }

}
