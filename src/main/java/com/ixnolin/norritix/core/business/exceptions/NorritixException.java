package com.ixnolin.norritix.core.business.exceptions;

/**
 * Root {@link Exception} of the SDK's coded exceptions.
 */
public abstract class NorritixException extends Exception {
    /**
     * False unless a subclass sets it. It decides whether the message may be shown to the end
     * user.
     */
    protected boolean eligibleToShowToUser;
    /**
     * Fixed at construction. Each subclass passes its own constant.
     */
    private final int code;

    /**
     * Constructor used by subclasses to provide an exception code and message to super class.
     *
     * @param message message of exception.
     * @param code code which determine type of exception.
     */
    public NorritixException(String message, final int code) {
        super(message);
        this.code = code;
    }

    /**
     * Getter for exception's code.
     *
     * @return exception code.
     */
    public int getCode() {
        return code;
    }

    /**
     * Getter for exception's description.
     *
     * @return exception description.
     */
    public String getDescription() {
        // Every subclass returns this same text unless it overrides the method.
        return "Exception happened during checking liveness";
    }

    public boolean isEligibleToShowToUser() {
        return eligibleToShowToUser;
    }

    /**
     * Keeps the underlying cause and still sets the code, so callers can branch on getCode().
     */
    public NorritixException(String message, Throwable cause, final int code) {
        super(message, cause);
        this.code = code;
    }
}
