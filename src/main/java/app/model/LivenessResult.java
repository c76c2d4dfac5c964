/*
 * An immutable pair of the verdict and the reference token. LivenessResponseCallback builds it
 * from the response body, and the getters return the stored values unchanged.
 */
package app.model;

/**
 * Outcome of a liveness check: whether the user is living, and the server's reference token for
 * the check (null when no check was answered).
 */
public final class LivenessResult {
    private final boolean living;
    private final String referenceToken;

    public LivenessResult(boolean living, String referenceToken) {
        this.living = living;
        this.referenceToken = referenceToken;
    }

    public boolean isLiving() {
        return living;
    }

    public String getReferenceToken() {
        return referenceToken;
    }
}
