/*
 * Pairs a captured bitmap with a rectangle; LivenessChecker crops the bitmap to that rectangle
 * before its focus test.
 */
package app.liveness;

import android.graphics.Bitmap;
import android.graphics.RectF;

public final class CapturedFrame {

  public final Bitmap image;
  public final RectF bounds;

  public CapturedFrame(Bitmap image, RectF bounds) {
    this.image = image;
    this.bounds = bounds;
  }
}
