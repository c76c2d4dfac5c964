/*
 * An immutable frame handed to CaptureSessionDetector.analyzeFrame, which rotates the bitmap by
 * rotationDegrees before detection.
 */
package app.liveness;

import android.graphics.Bitmap;

/**
 * A camera frame with the rotation, in degrees, that turns it upright.
 */
public final class CameraFrame {

  public final Bitmap bitmap;
  public final int rotationDegrees;

  public CameraFrame(Bitmap bitmap, int rotationDegrees) {
    this.bitmap = bitmap;
    this.rotationDegrees = rotationDegrees;
  }
}
