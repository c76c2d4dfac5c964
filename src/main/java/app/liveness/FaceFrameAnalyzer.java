/*
 * Bridges a FaceDetector to FrameListeners. Building the analyzer creates a detector limited to
 * one face, with the configured minimum confidence, and registers the analyzer for its results and
 * errors. For each result, face bounds and landmarks are scaled from fractions of the frame to
 * bitmap pixels and wrapped as DetectedFace objects. These are sent, together with the bitmap, to
 * every listener. Errors other than IllegalStateException are wrapped as ProcessingException and
 * posted through each listener's owner callback.
 */
package app.liveness;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import app.tflite.ResultListener;
import app.tflite.ErrorListener;
import app.face.detector.FaceDetector;
import app.core.AppContainer;
import vision.face.Face;
import vision.face.FaceDetectorOptions;
import vision.face.DetectionFrame;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Runs face detection on frames with a [FaceDetector] and passes the face bounds,
 * scaled to the [Bitmap] size, to the registered listeners.
 */
public final class FaceFrameAnalyzer implements ResultListener, ErrorListener {

  /**
   * A set, so a listener added twice is still notified only once per frame.
   */
  public final HashSet<FrameListener> listeners;
  public FaceDetector detector;

  public FaceFrameAnalyzer(Context context) {
    listeners = new HashSet<>();
    Objects.requireNonNull(context);
    initDetector(context);
  }

  @Override
  public void onResult(Object result) {
    DetectionFrame frame = (DetectionFrame) result;
    List<Face> faces = frame.getFaces();
    List<DetectedFace> detectedFaces = new ArrayList<>(faces.size());
    Bitmap bitmap = frame.getBitmap();
    // When no face is found, listeners are still called, with an empty list and the bitmap.
    if (!faces.isEmpty()) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      for (Face face : faces) {
        // Bounds are multiplied by the bitmap size, so the detector's coordinates are treated as
        // fractions of the frame.
        float left = face.getBounds().left * width;
        float top = face.getBounds().top * height;
        float right = face.getBounds().right * width;
        float bottom = face.getBounds().bottom * height;
        // Fraction of the frame covered by the face. For example, bounds 0.25 to 0.75 on both axes
        // of a 640×480 bitmap give 320×240 / 307200 = 0.25.
        float faceArea = (((right - left) * (bottom - top)) / (height * width));
        List<PointF> landmarks = new ArrayList<>(face.getLandmarks().size());
        for (PointF landmark : face.getLandmarks()) {
          landmarks.add(new PointF(landmark.x * width, landmark.y * height));
        }
        detectedFaces.add(new DetectedFace(new RectF(left, top, right, bottom), faceArea, landmarks));
      }
    }
    for (FrameListener listener : listeners) {
      listener.onFrame(detectedFaces, bitmap);
    }
  }

  @Override
  public void onError(final Exception e) {
    for (FrameListener listener : listeners) {
      // An IllegalStateException is dropped silently. Any other error is posted once per listener,
      // and each listener is cast to FaceTracker to reach its owner's callback.
      if (!(e instanceof IllegalStateException)) {
        ProcessingException exception = new ProcessingException(e.getMessage(), e);
        ((FaceTracker) listener).owner.callback.postError(exception);
      }
    }
  }

  public void initDetector(Context context) {
    FaceDetectorOptions options = new FaceDetectorOptions.Builder()
            .setMaxNumberOfFaces(1)
            .setMinConfidence(AppContainer.getInstance().getConfig().getMinimumFaceDetectionConfidence())
            .build();
    detector = new FaceDetector(context, options);
    detector.setResultListener(this);
    detector.setErrorListener(this);
  }

  /**
   * Compares the Euclidean distance between the two centers with epsilon, inclusively. Centers 3
   * and 4 pixels apart on the two axes are 5 apart, so epsilon 5 passes.
   */
  public static boolean isCenterWithin(RectF parent, RectF child, float epsilon) {
    float dx = child.centerX() - parent.centerX();
    float dy = child.centerY() - parent.centerY();
    float distance = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
    return distance <= epsilon;
  }
}
