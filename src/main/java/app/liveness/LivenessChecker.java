/*
 * Runs the final liveness checks on frames gathered in the shared FrameBuckets and reports through
 * a LivenessCallback. check2D scales the audit image and sends it through LivenessClient. check3D
 * validates bucket coverage and picks one sharp frame per bucket by a Laplacian edge count. It
 * then runs the LivenessProcessor on the base image, the audit image and the picked frames, and
 * hands the outcome to a LandmarkProcessor. The busy flag rejects a new check while one runs and
 * is cleared on each early failure. Errors are gathered in queues ordered by ErrorType.priority.
 */
package app.liveness;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;

import app.callback.LivenessCallback;
import app.core.AppContainer;
import app.norritix.BitmapUtils;
import app.norritix.LogTag;
import app.model.CaptureMode;
import app.model.ErrorType;
import app.model.LivenessResult;
import api.client.LivenessClient;
import com.ixnolin.norritix.eid.business.models.network.EventLevel;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;

public final class LivenessChecker {

  /**
   * Each candidate frame is cropped to its face and scaled to this size before the focus test, so
   * edge counts are comparable across frames.
   */
  public static final Size INPUT_SIZE;

  static {
    LogTag.createTag(LivenessChecker.class);
    INPUT_SIZE = new Size(128, 128);
  }

  public final LivenessCallback callback;
  public final CaptureMode livenessType;
  public final ArrayList<Bitmap> captures;
  public final FrameBuckets buckets;
  public final LivenessProcessor livenessProcessor;
  public final float[][] steps;
  public final CompositeDisposable disposables;
  public final MotionSensorMonitor sensorMonitor;
  public boolean busy;
  
  public LivenessChecker(Context context, LivenessCallback callback, CaptureMode livenessType) {
    // Here only the length of steps is used, as the number of empty buckets that means the face
    // was never in frame.
    this.steps = CaptureSteps.create(livenessType);
    this.callback = callback;
    // getInstance throws unless FrameBuckets.init ran first, so the checker must be built after
    // init.
    this.buckets = FrameBuckets.getInstance();
    this.captures = new ArrayList<>();
    this.livenessProcessor = new LivenessProcessor(new LivenessDetector(context));
    this.disposables = new CompositeDisposable();
    this.sensorMonitor = MotionSensorMonitor.getInstance(context);
    this.livenessType = livenessType;
  }

  /**
   * Sends the audit trail image for the 2D liveness check.
   */
  public void check2D(String ssn) {
    if (busy) {
      callback.onError(new AnalysisInProgressException());
      return;
    }

    busy = true;
    callback.onStart();
    disposables.clear();
    // Ordered by ascending ErrorType.priority, so the error with the lowest priority value sits at
    // the head; 2 is only the initial capacity.
    PriorityQueue<ErrorType> errors = new PriorityQueue<>(2, (x, y) -> Integer.compare(x.priority, y.priority));
    Bitmap image = buckets.auditImage;
    if (image != null) {
      Size imageSize = new Size(image.getWidth(), image.getHeight());
      // Downscaled to the configured megapixel target, while imageSize keeps the dimensions from
      // before scaling and is passed along with the scaled image.
      final Bitmap scaledImage = BitmapUtils.scaleToMegapixels(image, AppContainer.getInstance().getConfig().getDesiredAuditTrailImageResolution());

      callback.onSending();
      LivenessClient.getInstance().sendLiveness2D(
              scaledImage,
              ssn,
              imageSize)
              .subscribe(new LivenessResponseCallback(this));
    } else {
      // Without an audit image the check fails with OUT_OF_FRAME_2D. busy is cleared before
      // onResult, so the callback can start another check.
      errors.add(ErrorType.OUT_OF_FRAME_2D);
      LivenessResult failedResult = new LivenessResult(false, null);
      busy = false;
      callback.onResult(failedResult, errors);
    }
  }

  /**
   * Picks one focused frame per bucket and sends them for the 3D liveness check.
   */
  public void check3D(String ssn) {
    if (busy) {
      callback.onError(new AnalysisInProgressException());

    } else {
      busy = true;
      callback.onStart();
      PriorityQueue<ErrorType> commonErrors = new PriorityQueue<>(4, (x, y) -> Integer.compare(x.priority, y.priority));
      // An availability of 3 adds SENSOR, which fails the check even when every bucket yields a
      // sharp frame.
      if(sensorMonitor.availability == 3){
        commonErrors.add(ErrorType.SENSOR);
      }
      ArrayList<List<CapturedFrame>> bucketFrames = buckets.buckets;
      ArrayList<Integer> emptyIndexes = new ArrayList<>();
      for (int i = 0; i < bucketFrames.size(); i++) {
        List<CapturedFrame> bucket = bucketFrames.get(i);
        if (bucket.isEmpty())
          emptyIndexes.add(i);
      }
      // All buckets empty means the face never entered the frame.
      if (emptyIndexes.size() == steps.length) {
        commonErrors.add(ErrorType.OUT_OF_FRAME_3D);

      } else if (emptyIndexes.size() == 1) {
        Integer emptyIndex = emptyIndexes.get(0);
        // A single gap at index 0 or 6 is reported as MOVE_CLOSE and left empty, which fails the
        // later size comparison. Any other single gap borrows the first frame of the bucket before
        // it: with bucket 3 empty, bucket 2's first frame is copied in and the check can go on.
        if (emptyIndex == 0 || emptyIndex == 6) {
          commonErrors.add(ErrorType.MOVE_CLOSE);
        } else {
          bucketFrames.get(emptyIndex).add(bucketFrames.get(emptyIndex - 1).get(0));
        }
      } else if (emptyIndexes.size() > 1) {
        // With several gaps, the result is MOVE_CLOSE if the last bucket is among them and
        // OUT_OF_FRAME_3D otherwise. The buckets stay empty in both cases, so the check fails
        // further down.
        if (!emptyIndexes.contains(bucketFrames.size() - 1)) {
          commonErrors.add(ErrorType.OUT_OF_FRAME_3D);
        } else {
          commonErrors.add(ErrorType.MOVE_CLOSE);
        }
      }
      ArrayList<Bitmap> images = new ArrayList<>(bucketFrames.size());
      int rowLength, colLength;
      // number of pixels whose Laplacian response exceeds the edge threshold
      int edgeCount = 0;
      float notFocused = 0;
      float total = 0;
      for (int i = 0; i < bucketFrames.size(); i++) {
        List<CapturedFrame> bucket = bucketFrames.get(i);
        if (!bucket.isEmpty()) {
          // Shuffling changes the shared bucket in place, so which sharp frame wins can differ
          // between runs.
          Collections.shuffle(bucket);
          for (CapturedFrame frame : bucket) {
            total++;
            Bitmap croppedBitmap = BitmapUtils.cropBitmap(frame.image, frame.bounds);
            Bitmap scaledBitmap = BitmapUtils.scaleBitmap(croppedBitmap, INPUT_SIZE);
            int[][] image = BitmapUtils.toGrayscaleMatrix(scaledBitmap);
            rowLength = image.length;
            colLength = image[0].length;
            // The 3×3 window visits every position where it fits fully, (rows−2)×(cols−2) of them,
            // for example 126×126 for a 128×128 matrix. Each response is the kernel-weighted sum
            // of the window's pixels.
            for (int j = 0; j < rowLength - 2; j++)
              for (int k = 0; k < colLength - 2; k++) {
                int response = 0;
                for (int p = 0; p < 3; p++) {
                  for (int q = 0; q < 3; q++) {
                    // Masking keeps the low 8 bits, a 0 to 255 intensity.
                    int value = image[j + p][k + q] & 255;
                    response += (value * BitmapUtils.LAPLACIAN_KERNEL[p][q]);
                  }
                }
                if (response > 50) {
                  edgeCount++;
                }
              }

            // Too few edges marks the frame as blurred. It is counted, the edge counter is reset,
            // and the next frame in the bucket is tried.
            if (edgeCount < AppContainer.getInstance().getConfig().getMinimumLaplacianThreshold()) {
              notFocused++;
              edgeCount = 0;
              continue;
            }
            // The original uncropped image is kept, and the first sharp frame ends the search in
            // this bucket.
            images.add(frame.image);
            break;
          }
        }
        // Needed because the break path leaves edgeCount unreset inside the frame loop.
        edgeCount = 0;
      }

      LivenessResult result;
      // A bucket with no sharp frame, or one still empty, leaves images short, and the check fails
      // with the errors gathered so far.
      if (images.size() != bucketFrames.size()) {
        // LENS is added when more than half of the examined frames were blurred: 6 of 10 gives 6 >
        // 5, but 5 of 10 does not.
        if(notFocused>total /2f){
          commonErrors.add(ErrorType.LENS);
        }
        result = new LivenessResult(false, null);
        busy = false;
        callback.onResult(result, commonErrors);
        return;
      } else {
        if (commonErrors.contains(ErrorType.SENSOR)) {
          result = new LivenessResult(false, null);
          busy = false;
          callback.onResult(result, commonErrors);
          return;
        }
      }
      disposables.clear();

      Bitmap baseImage = buckets.baseImage;
      Bitmap auditTrailImage = buckets.auditImage;
      // A missing base or audit image is logged as a client event, and the failure is reported
      // with a null error list rather than the queue.
      if (baseImage == null || auditTrailImage == null) {
        LivenessClient.getInstance().sendClientEvent(EventLevel.ERROR, "Liveness", "Base image or auditTrailImage is null", ssn);
        busy = false;
        callback.onResult(new LivenessResult(false, null), null);
        return;
      }
      // The frame from bucket 0 is dropped, and baseImage then auditTrailImage go to the front.
      // With 5 buckets this gives base, audit and the frames of buckets 1 to 4, six images in all.
      images.remove(0);
      images.add(0, auditTrailImage);
      images.add(0, baseImage);
      livenessProcessor.process(images).subscribe(new LandmarkProcessor(this, images, auditTrailImage, ssn));
    }
  }

}
