/*
 * Holds a face rectangle and whether a face was found; both fields are final.
 */
package app.liveness;

import android.graphics.RectF;

public final class FaceBounds {

  public final RectF rect;
  public final boolean faceFound;

  public FaceBounds(RectF rect, boolean faceFound) {
    this.rect = rect;
    this.faceFound = faceFound;
  }
}
