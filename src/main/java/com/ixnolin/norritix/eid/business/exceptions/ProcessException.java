/*
 * Lets callers pick both message and code, and leaves the user-display flag false.
 */
package com.ixnolin.norritix.eid.business.exceptions;

/**
 * Process exception class
 *
 */
public class ProcessException extends EidBaseException {

    public ProcessException(String message, int code) {
        super(message,code);
    }
}
