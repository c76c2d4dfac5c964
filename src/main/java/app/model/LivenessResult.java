package app.model;

/**
 * Outcome of a liveness check: whether the user is living, and the server's reference token for
 * the check (null when no check was answered).
 */
public final class LivenessResult {
    private final boolean living;
    private final String message;

    public LivenessResult(boolean living, String message) {
        this.living = living;
        this.message = message;
    }

    public boolean isLiving() {
        return living;
    }

    public String getMessage() {
        return message;
    }
}
