/*
 * Defines the per-frame callback, which passes the frame's faces together with its bitmap.
 */
package app.liveness;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Receives the faces FaceFrameAnalyzer found in each frame; an empty list means no face.
 */
public interface FrameListener {

  void onFrame(List<DetectedFace> faces, Bitmap bitmap);
}
