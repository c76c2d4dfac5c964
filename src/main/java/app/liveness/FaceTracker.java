/*
 * Stores the face list of each frame as it arrives, replacing the previous one, and keeps no
 * bitmap.
 */
package app.liveness;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The capture session's listener on FaceFrameAnalyzer: keeps the faces of the latest frame for
 * its owner, which also receives the analyzer's errors through its callback.
 */
public final class FaceTracker implements FrameListener {

  public final CaptureSessionDetector owner;
  /**
   * Volatile so a reader on another thread sees the latest list that onFrame wrote.
   */
  public volatile List<DetectedFace> faces;

  public FaceTracker(CaptureSessionDetector owner) {
    this.owner = owner;
  }

  @Override
  public void onFrame(List<DetectedFace> faces, Bitmap bitmap) {
    this.faces = faces;
  }
}
