/*
 * Drives one face capture from camera frames. analyzeFrame turns each frame upright, runs the
 * detector, rates the first face against the oval with align, and posts that rating and the
 * brightness. It then advances a state machine that fills FrameBuckets. finishCapture closes the
 * session and, in 3D, settles the motion sensor's verdict; stop resets the session for another
 * try. analyzeFrame, finishCapture and stop all lock this detector, and every decision reads the
 * private state field, not stateLiveData.
 */
package app.liveness;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;

import app.core.AppContainer;
import app.model.CaptureMode;

import com.ixnolin.norritix.core.business.exceptions.NorritixException;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Capture-session detector: owns the FaceFrameAnalyzer that the camera frames go to and the
 * FaceTracker that listens on it, judges where the face sits in the oval, runs the capture
 * states and fills FrameBuckets for the liveness check. The capture screen reads its LiveData.
 *
 * 3D: the capture button starts it; the first good frame is the base image (CAPTURE_START, while
 * the oval's animation plays), the good frames after it the audit image; when the animation has
 * ended the oval grows (PRE_CAPTURE_END) and the user comes closer, each frame going to the step
 * of its face size, until the closest step has one (CAPTURE_END, then FINISHED). 2D: after the
 * button the first good frame is the audit image, or the countdown ends the capture.
 */
public final class CaptureSessionDetector {

  /** Receives the errors of the capture session. */
  public interface Callback {
    void postError(NorritixException exception);
  }

  /** Least share of the oval's width a face must fill to be near enough. */
  public static float minFaceShare = 0.7f;
  /** Most share of the oval's width a face may fill before it is too close. */
  public static float maxFaceShare = 1.1f;
  /** Most tilt of the eye line, in degrees, for a face that looks straight. */
  private static final double MAX_TILT = 15;
  /** Frames kept for each step; the focus test picks among them. */
  private static final int FRAMES_PER_STEP = 3;
  /** Mean brightness (0..255) under which the screen is made brighter. */
  private static final int DARK = 70;

  public final FaceFrameAnalyzer frameAnalyzer;
  public final FrameListener frameListener;
  public final Callback callback;
  public final CaptureMode mode;
  /**
   * Each row is a band of face area ratio, lower bound inclusive and upper bound exclusive. The
   * last row is the band that ends a 3D capture.
   */
  public final float[][] steps;
  public final MotionSensorMonitor motionMonitor;

  /**
   * Starts at BEFORE_START, so observers see a state before any frame arrives.
   */
  public final MutableLiveData<CaptureState> stateLiveData = new MutableLiveData<>(CaptureState.BEFORE_START);
  public final MutableLiveData<NorritixException> errorLiveData = new MutableLiveData<>();
  public final MutableLiveData<Long> remainingTimeLiveData = new MutableLiveData<>();
  public final MutableLiveData<Boolean> captureEnabledLiveData = new MutableLiveData<>();
  public final MutableLiveData<FaceAlignment> alignmentLiveData = new MutableLiveData<>();
  public final MutableLiveData<Boolean> brightnessLiveData = new MutableLiveData<>();
  public final MutableLiveData<Float> ratioLiveData = new MutableLiveData<>();

  /** Frames are analysed only while true: from the end of the preview's fade-in to stop. */
  public final AtomicBoolean livenessStarted = new AtomicBoolean();
  /** Set when the oval's animation has ended, so the oval may grow. */
  public final AtomicBoolean canMoveOval = new AtomicBoolean();
  /** Set by the capture button: the user is in place and the capture may begin. */
  public final AtomicBoolean captureRequested = new AtomicBoolean();
  /**
   * Cancelled in finishCapture and stop. It is assigned outside this class.
   */
  public CountDownTimer timer;

  /** The state as this detector last set it; the LiveData's value trails its posts. */
  private volatile CaptureState state = CaptureState.BEFORE_START;
  /**
   * Null until the first frame, so that frame's result is always posted.
   */
  private Boolean dark;
  /**
   * The oval width at the last growth request. It starts at 0, so the first oval that qualifies
   * always grows.
   */
  private float grownOvalWidth;

  public CaptureSessionDetector(Context context, CaptureMode mode) {
    // Errors are posted, so any thread may raise them and observers get them on the main thread.
    this.callback = errorLiveData::postValue;
    this.mode = mode;
    this.steps = CaptureSteps.create(mode);
    this.motionMonitor = MotionSensorMonitor.getInstance(context);
    this.frameAnalyzer = new FaceFrameAnalyzer(context);
    this.frameListener = new FaceTracker(this);
    // One bucket per step, so a bucket index equals a step index.
    FrameBuckets.init(steps.length);
  }

  /**
   * Runs on the camera's analysis thread: the frame is turned upright, its face found and judged
   * against the oval (both in the upright image's pixels), and the capture moves on.
   */
  public synchronized void analyzeFrame(CameraFrame cameraFrame, FaceBounds faceBounds) {
    // Frames that arrive before the start or after the finish are dropped without work.
    if (!livenessStarted.get() || state == CaptureState.FINISHED) {
      return;
    }
    if (state == CaptureState.BEFORE_START && captureRequested.get()) {
      // the screen has already shown PRE_CAPTURE_START
      state = CaptureState.PRE_CAPTURE_START;
      // Clears frames from an earlier attempt, because stop leaves them in place.
      FrameBuckets.init(steps.length);
    }
    Bitmap image = upright(cameraFrame);
    FaceTracker tracker = (FaceTracker) frameListener;
    // Cleared first so that a previous frame's faces can never be taken for this frame's.
    tracker.faces = null;
    frameAnalyzer.detector.detect(image);
    List<DetectedFace> faces = tracker.faces;
    if (faces == null) {
      // the detector failed and has reported it
      return;
    }
    // Only the first face in the list is judged, and an empty list is treated as no face.
    DetectedFace face = faces.isEmpty() ? null : faces.get(0);
    RectF oval = faceBounds.rect;
    FaceAlignment alignment = align(face, oval);
    alignmentLiveData.postValue(alignment);
    postBrightness(image);
    // Only a face that passes every check in align counts as good.
    boolean good = alignment == FaceAlignment.NEED_STEADY;
    FrameBuckets buckets = FrameBuckets.getInstance();
    switch (state) {
      case BEFORE_START:
        // The capture button is enabled only while the face is good.
        captureEnabledLiveData.postValue(good);
        if (good && mode == CaptureMode.MODE_2D) {
          growOvalForAuditImage(face, oval, image.getWidth());
        }
        break;
      case PRE_CAPTURE_START:
        // In 2D, a steady face must also meet the audit width, or the detector waits for a later
        // frame.
        if (!good || mode == CaptureMode.MODE_2D && !largeEnough(face)) {
          break;
        }
        if (mode == CaptureMode.MODE_2D) {
          buckets.auditImage = image;
          // 2D keeps this single frame in step 0 and finishes at once.
          buckets.addFrame(new CapturedFrame(image, face.bounds), 0);
          finishCapture();
        } else {
          buckets.setBaseImage(image);
          buckets.auditImage = image;
          addToStep(buckets, face, image);
          // Motion sampling starts with the base image, and finishCapture reads the result.
          motionMonitor.recording.set(true);
          post(CaptureState.CAPTURE_START);
        }
        break;
      case CAPTURE_START:
      case PRE_CAPTURE_END:
        if (good && state == CaptureState.CAPTURE_START) {
          buckets.auditImage = image;
        }
        // Face size is not required here, because addToStep files the frame by its area ratio and
        // drops it if no band fits.
        if (face != null && alignment != FaceAlignment.NOT_CENTER && alignment != FaceAlignment.ASKEW) {
          addToStep(buckets, face, image);
        }
        if (state == CaptureState.CAPTURE_START && canMoveOval.get()) {
          post(CaptureState.PRE_CAPTURE_END);
        } else if (state == CaptureState.PRE_CAPTURE_END && !buckets.buckets.get(steps.length - 1).isEmpty()) {
          post(CaptureState.CAPTURE_END);
        }
        break;
      case CAPTURE_END:
        // The frame that arrives after CAPTURE_END is not stored; it only triggers the finish.
        finishCapture();
        break;
      default:
        break;
    }
  }

  /**
   * Ends the capture once. In 3D the motion sampled since the capture began decides the sensor
   * check: a device that did not move at all is not held by a person.
   */
  public synchronized void finishCapture() {
    // Repeated calls, from the timer or from frames, do nothing once finished.
    if (state == CaptureState.FINISHED) {
      return;
    }
    if (timer != null) {
      timer.cancel();
    }
    // getAndSet makes sure the motion is judged once, and only if 3D recording was started, unless
    // availability is already 1.
    if (mode == CaptureMode.MODE_3D && motionMonitor.recording.getAndSet(false) && motionMonitor.availability != 1) {
      // For example, an accumulated motion of 0.6 over 20 samples averages 0.03. With no samples
      // the average is 0.
      float motion = motionMonitor.sampleCount == 0 ? 0f : motionMonitor.accumulatedMotion / motionMonitor.sampleCount;
      // Motion below the configured threshold gives availability 3, and any other value gives 2.
      motionMonitor.availability = motion < AppContainer.getInstance().getConfig().getMinimumAccelerationThreshold() ? 3 : 2;
    }
    post(CaptureState.FINISHED);
  }

  /**
   * Stops analysing and sets the session back to BEFORE_START; the frames gathered stay for the
   * liveness check. Runs on the main thread.
   */
  public synchronized void stop() {
    livenessStarted.set(false);
    captureRequested.set(false);
    canMoveOval.set(false);
    // Locks the analyzer so the listener list is not changed while another thread walks it.
    synchronized (frameAnalyzer) {
      frameAnalyzer.listeners.remove(frameListener);
    }
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    motionMonitor.recording.set(false);
    state = CaptureState.BEFORE_START;
    // setValue delivers at once, which is why stop must run on the main thread.
    stateLiveData.setValue(CaptureState.BEFORE_START);
  }

  private void post(CaptureState next) {
    // The field is set before the post, so the next frame already sees the new state, even though
    // LiveData may deliver later or merge quick posts.
    state = next;
    stateLiveData.postValue(next);
  }

  /** Where the face sits against the oval: found, size, centre, tilt; else steady. */
  static FaceAlignment align(DetectedFace face, RectF oval) {
    if (face == null) {
      return FaceAlignment.NOT_EXIST;
    }
    // With an oval 400 wide: a face of 460 gives 1.15, which is CLOSE. A face of 200 gives 0.5,
    // under 0.525, which is AWAY. A face of 250 gives 0.625, which is NOT_TOO_CLOSE. A face of 300
    // passes.
    float share = face.bounds.width() / oval.width();
    if (share > maxFaceShare) {
      return FaceAlignment.CLOSE;
    }
    if (share < minFaceShare * 0.75f) {
      return FaceAlignment.AWAY;
    }
    if (share < minFaceShare) {
      return FaceAlignment.NOT_TOO_CLOSE;
    }
    // The allowed centre offset for an oval 400 wide is 60 pixels.
    if (!FaceFrameAnalyzer.isCenterWithin(oval, face.bounds, oval.width() * 0.15f)) {
      return FaceAlignment.NOT_CENTER;
    }
    // Landmarks 0 and 1 are used as the eyes. With fewer than two landmarks the tilt check is
    // skipped.
    if (face.landmarks.size() > 1) {
      PointF rightEye = face.landmarks.get(0);
      PointF leftEye = face.landmarks.get(1);
      // Eyes 100 pixels apart with a 30-pixel height difference give atan(0.3), about 16.7
      // degrees, which is ASKEW.
      double tilt = Math.toDegrees(Math.atan2(leftEye.y - rightEye.y, Math.abs(leftEye.x - rightEye.x)));
      if (Math.abs(tilt) > MAX_TILT) {
        return FaceAlignment.ASKEW;
      }
    }
    return FaceAlignment.NEED_STEADY;
  }

  /** The audit image needs a face of the configured width. */
  private static boolean largeEnough(DetectedFace face) {
    // Compares pixel width in the upright image with the configured minimum.
    return face.bounds.width() >= AppContainer.getInstance().getConfig().getMinimumAuditTrailFaceWidth();
  }

  /**
   * A steady face still too small for the audit image: the oval grows by a twentieth of the
   * frame, once for each oval size and no wider than the pulse's.
   */
  private void growOvalForAuditImage(DetectedFace face, RectF oval, int imageWidth) {
    // For example, an oval 600 wide in a 1000-pixel frame gives 0.6 + 0.05 = 0.65, which is within
    // 0.97, so growth is requested.
    if (!largeEnough(face) && oval.width() != grownOvalWidth && oval.width() / imageWidth + 0.05f <= 0.97f) {
      grownOvalWidth = oval.width();
      // The same oval width never posts twice, so frames arriving before the screen resizes the
      // oval do not stack requests.
      ratioLiveData.postValue(0.05f);
    }
  }

  /** The step whose band of face size holds this face gets the frame. */
  private void addToStep(FrameBuckets buckets, DetectedFace face, Bitmap image) {
    for (int i = 0; i < steps.length; i++) {
      // The first band that holds the face's area ratio takes the frame. For example, with a band
      // of {0.2, 0.3}, a ratio of 0.25 lands there.
      if (face.areaRatio >= steps[i][0] && face.areaRatio < steps[i][1]) {
        // Once a bucket holds three frames, later frames for that band are dropped, so the
        // earliest three are kept.
        if (buckets.buckets.get(i).size() < FRAMES_PER_STEP) {
          buckets.addFrame(new CapturedFrame(image, face.bounds), i);
        }
        return;
      }
    }
  }

  /** Posts whether the frame is dark, when that changes. */
  private void postBrightness(Bitmap image) {
    long sum = 0;
    int count = 0;
    // Samples about a 32 by 32 grid. A 640 by 480 frame uses strides of 20 and 15, which gives
    // 1024 samples.
    for (int y = 0; y < image.getHeight(); y += Math.max(1, image.getHeight() / 32)) {
      for (int x = 0; x < image.getWidth(); x += Math.max(1, image.getWidth() / 32)) {
        int pixel = image.getPixel(x, y);
        // Integer luma weights that sum to 1000, so a white pixel scores 255.
        sum += (299 * Color.red(pixel) + 587 * Color.green(pixel) + 114 * Color.blue(pixel)) / 1000;
        count++;
      }
    }
    // Comparing against 70 times the sample count avoids a division. For 1024 samples the limit is
    // 71680.
    Boolean isDark = sum < (long) DARK * count;
    if (!isDark.equals(dark)) {
      dark = isDark;
      brightnessLiveData.postValue(isDark);
    }
  }

  private static Bitmap upright(CameraFrame frame) {
    // An unrotated frame is used as is, without a copy.
    if (frame.rotationDegrees == 0) {
      return frame.bitmap;
    }
    Matrix matrix = new Matrix();
    matrix.postRotate(frame.rotationDegrees);
    // A 90 or 270 degree rotation swaps width and height, and both the face bounds and the oval
    // are then measured in the rotated image.
    return Bitmap.createBitmap(frame.bitmap, 0, 0, frame.bitmap.getWidth(), frame.bitmap.getHeight(), matrix, true);
  }
}
