/*
 * Builds the face-size bands for a capture mode, each band a {from, to} pair of face-area ratios,
 * with fresh arrays on every call.
 */
package app.liveness;

import app.model.CaptureMode;

/**
 * The capture steps of a mode, one FrameBuckets bucket each. A step is the band of the face's
 * share of the frame area, {from, to}, that a frame must fall in to count for it: the 3D check
 * walks the face from far to close in seven bands, the 2D check takes one picture.
 */
public final class CaptureSteps {

    public static float[][] create(CaptureMode mode) {
        if (mode == CaptureMode.MODE_2D) {
            return new float[][]{{0.10f, 0.45f}};
        }
        float[][] steps = new float[7][];
        for (int i = 0; i < steps.length; i++) {
            // Each band is 0.05 wide and starts 0.05 above the previous one: i=0 gives 0.10–0.15
            // and i=6 gives 0.40–0.45, which ends at the top of the 2D band.
            steps[i] = new float[]{0.10f + 0.05f * i, 0.15f + 0.05f * i};
        }
        return steps;
    }
}
