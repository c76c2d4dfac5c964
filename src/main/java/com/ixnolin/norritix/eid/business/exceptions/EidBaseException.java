/*
 * Common base for the checked exceptions here: each carries an integer code fixed at construction
 * and a flag that subclasses set in their constructors.
 */
package com.ixnolin.norritix.eid.business.exceptions;

public abstract class EidBaseException extends Exception {

    /**
     * Stays false unless a subclass constructor sets it to true.
     */
    protected boolean eligibleToShowToUser;

    private final int code;

    public EidBaseException(String message, int code) {
        super(message);
        this.code = code;
    }

    public EidBaseException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return "Exception happened during process";
    }

    public boolean isEligibleToShowToUser() {
        return eligibleToShowToUser;
    }
}
