/*
 * Names the capture screen's warning and completion sound resources.
 */
package resources;

/**
 * Sound cues (R.raw) of the capture screen.
 */
public final class RawIds {
    public static final int warningSound = R.raw.liveness_cue;
    public static final int completeSound = R.raw.liveness_complete;
}
