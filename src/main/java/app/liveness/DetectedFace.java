/*
 * Holds one face from a frame; its three final fields keep the references passed in, so the box
 * and the landmark list are shared with the caller.
 */
package app.liveness;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

/**
 * A face found in a frame, in pixels: its box, its share of the frame area and its key points.
 */
public final class DetectedFace {

  public final RectF bounds;
  public final float areaRatio;
  public final List<PointF> landmarks;

  public DetectedFace(RectF bounds, float areaRatio, List<PointF> landmarks) {
    this.bounds = bounds;
    this.areaRatio = areaRatio;
    this.landmarks = landmarks;
  }
}
