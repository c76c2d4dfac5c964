/*
 * Short names for the status-row animation ids, for use from code.
 */
package resources;

/**
 * Lottie animations (R.raw) of the step status rows.
 */
public final class AnimationIds {
    public static final int status_ready = R.raw.liveness_status_ready;
    public static final int status_timeout = R.raw.liveness_status_timeout;
}
