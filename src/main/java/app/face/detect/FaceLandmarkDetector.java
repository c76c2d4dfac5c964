/*
 * Finds faces in a bitmap and returns a 478-point 3D landmark mesh for each face. submitFrame
 * passes the bitmap to a FaceDetector whose result listener is this object, so detections come
 * back through onResult into extractFaceMeshes. There each relative face box is scaled to pixels
 * and widened to a square crop. Where the crop leaves the frame it is edge-padded, and then it is
 * run through the landmark model, whose landmarks are mapped back to frame-relative coordinates.
 * Every run shares the same output arrays, so each face's values are read before the next face
 * runs, and the collected meshes go out through notifyResult.
 */
package app.face.detect;

import app.tflite.ResultListener;
import app.tflite.TfliteRunner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Size;

import app.face.util.ModelSpec;
import app.face.util.OutputShapeChecker;
import app.face.util.RectCropOp;

import app.face.detector.FaceDetector;

import app.face.mesh.FaceMesh;
import app.face.mesh.Landmark3D;
import app.face.mesh.MeshOutput;

import vision.face.DetectionFrame;
import vision.face.Face;
import vision.face.FaceDetectorOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.support.common.ops.NormalizeOp;
import org.tensorflow.lite.support.image.ImageProcessor;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.image.ops.ResizeOp;

/**
 * Two stages: FaceDetector finds face boxes, then each box is cropped and run through the landmark
 * model. Results come back through onResult.
 */
public final class FaceLandmarkDetector extends TfliteRunner implements ResultListener {
    public final FaceDetector detector;
    public final ImageProcessor imageProcessor;
    public final ModelSpec modelSpec;
    public final OutputShapeChecker shapeChecker;

    /**
     * These output buffers are sized from the model's output shapes in the constructor and handed
     * out by createOutputMap as outputs 0 and 1. Every face reuses them.
     */
    public final float[][][][] rawMeshes;
    public final float[][][][] rawScores;

    public FaceLandmarkDetector(Context context, FaceDetectorOptions options) {
        super(context);
        Objects.requireNonNull(options);
        // Only the face count limit and the minimum confidence are copied into the detector's own
        // options.
        FaceDetectorOptions detectorOptions = new FaceDetectorOptions.Builder()
                .setMaxNumberOfFaces(options.getMaxNumberOfFaces())
                .setMinConfidence(options.getMinConfidence())
                .build();
        this.detector = new FaceDetector(context, detectorOptions);
        this.detector.setErrorListener(this::onDetectionError);
        this.detector.setResultListener(this);
        // Each input is resized to 256 by 256 with nearest-neighbor sampling and then divided by
        // 255, so 8-bit channel values map to 0 through 1.
        this.imageProcessor = new ImageProcessor.Builder().add(new ResizeOp(256, 256, ResizeOp.ResizeMethod.NEAREST_NEIGHBOR)).add(new NormalizeOp(0f, 255f)).build();
        int[] meshShape = getOutputShape(0);
        this.rawMeshes = new float[meshShape[0]][meshShape[1]][meshShape[2]][meshShape[3]];
        int[] scoreShape = getOutputShape(1);
        this.rawScores = new float[scoreShape[0]][scoreShape[1]][scoreShape[2]][scoreShape[3]];
        this.modelSpec = ModelSpec.create();
        this.shapeChecker = new OutputShapeChecker();
    }

    private void onDetectionError(Exception ex) {
        this.notifyError(ex);
    }

    @Override
    public void onResult(Object result) {
        this.extractFaceMeshes((DetectionFrame) result);
    }

    @Override
    public void close() {
        super.close();
        this.detector.close();
    }

    @Override
    public Object[] prepareInputs(Object input) {
        return this.preprocess((Bitmap) input);
    }

    @Override
    public Interpreter.Options createOptions() {
        Interpreter.Options options = new Interpreter.Options();
        // A thread count of -1 lets the TensorFlow Lite runtime choose. The interpreter also uses
        // XNNPACK and is made cancellable.
        options.setNumThreads(-1);
        options.setUseXNNPACK(true);
        options.setCancellable(true);
        return options;
    }

    @Override
    public String getModelPath() {
        return "face_landmarks_detector.tflite";
    }

    @Override
    public Map createOutputMap() {
        HashMap map = new HashMap();
        map.put(0, this.rawMeshes);
        map.put(1, this.rawScores);
        return map;
    }

    public void submitFrame(Bitmap bitmap) {
        this.detector.detect(bitmap);
    }

    public Object[] preprocess(Bitmap bitmap) {
        TensorImage tensorImage = new TensorImage(DataType.FLOAT32);
        tensorImage.load(bitmap);

        return new Object[]{this.imageProcessor.process(tensorImage).getBuffer()};
    }

    public void extractFaceMeshes(DetectionFrame frame) {
        MeshOutput result = new MeshOutput();
        Bitmap bitmap = frame.getBitmap();
        Size imageSize = new Size(bitmap.getWidth(), bitmap.getHeight());
        List faceMeshes = new ArrayList();
        result.setFaceMeshes(faceMeshes);
        result.setBitmap(bitmap);

        for (Face face : frame.getFaces()) {
            RectF relativeBoundingBox = face.getBounds();
            RectF adjustedBoundingBox = new RectF();
            // Face bounds are fractions of the frame. In a 640 by 480 frame, left 0.1, right 0.3,
            // top 0.1 and bottom 0.4 become 64, 192, 48 and 192 pixels.
            adjustedBoundingBox.top = relativeBoundingBox.top * imageSize.getHeight();
            adjustedBoundingBox.bottom = relativeBoundingBox.bottom * imageSize.getHeight();
            adjustedBoundingBox.left = relativeBoundingBox.left * imageSize.getWidth();
            adjustedBoundingBox.right = relativeBoundingBox.right * imageSize.getWidth();

            float boundingBoxCenterX = adjustedBoundingBox.centerX();
            float boundingBoxCenterY = adjustedBoundingBox.centerY();
            float boundingBoxWidth = adjustedBoundingBox.width();
            float boundingBoxHeight = adjustedBoundingBox.height();
            // Both offsets are multiplied by zero, so the crop is centered exactly on the box
            // center.
            float cropCenterX = boundingBoxWidth * 0.0F + boundingBoxCenterX;
            float cropCenterY = 0.0F * boundingBoxHeight + boundingBoxCenterY;
            // square crop around the face, 1.5 times its larger side
            float desiredWidth = Math.max(boundingBoxWidth, boundingBoxHeight) * 1.5F;
            // Continuing the example, the box is 128 by 144 with center (128, 120). The side is
            // 144 x 1.5 = 216, so the crop spans 20 to 236 across and 12 to 228 down.
            RectF crop = new RectF();
            float halfWidth = desiredWidth / 2.0F;
            crop.left = cropCenterX - halfWidth;
            crop.right = cropCenterX + halfWidth;
            crop.top = cropCenterY - halfWidth;
            crop.bottom = cropCenterY + halfWidth;

            TensorImage tensorImage = new TensorImage(DataType.FLOAT32);
            tensorImage.load(bitmap);
            Bitmap segment = new ImageProcessor.Builder().add(new RectCropOp(crop)).build().process(tensorImage).getBitmap();

            // Pad amounts come from the truncated crop edges. A box with left 0, right 128, top
            // 120 and bottom 240 in a 640 by 480 frame gets crop left -32, so padLeft is 32 and
            // the other pads are 0.
            int left = (int) crop.left;
            int right = (int) crop.right;
            int top = (int) crop.top;
            int bottom = (int) crop.bottom;
            int padLeft = Math.abs(Math.min(left, 0));
            int padTop = Math.abs(Math.min(top, 0));
            int padRight = Math.max(right - imageSize.getWidth(), 0);
            int padBottom = Math.max(bottom - imageSize.getHeight(), 0);

            // where the crop leaves the frame, pad it by repeating the edge pixels
            if (padLeft != 0 ||
                    padTop != 0 ||
                    padRight != 0 ||
                    padBottom != 0) {

                int newWidth = segment.getWidth() + (padRight + padLeft);
                int newHeight = segment.getHeight() + (padTop + padBottom);
                int oldHeight = segment.getHeight();
                int[] existing = new int[segment.getWidth() * oldHeight];

                segment.getPixels(existing, 0, segment.getWidth(), 0, 0, segment.getWidth(), segment.getHeight());
                int[] updated = new int[newWidth * newHeight];
                int row = 0;

                // Each row is written as a left pad filled with the row's first pixel, then the
                // row itself, then a right pad filled with its last pixel, placed padTop rows
                // down.
                while (row < segment.getHeight()) {
                    int start = (row + padTop) * newWidth;
                    int paddedStart = start + padLeft;
                    Arrays.fill(updated, start, paddedStart, existing[segment.getWidth() * row]);
                    System.arraycopy(existing, segment.getWidth() * row, updated, paddedStart, segment.getWidth());
                    int rightStart = segment.getWidth() + paddedStart;
                    int rightEnd = segment.getWidth() + paddedStart + padRight;
                    // row is advanced before the right fill so that width x row - 1 indexes the
                    // last pixel of the row just copied.
                    row++;
                    Arrays.fill(updated, rightStart, rightEnd, existing[segment.getWidth() * row - 1]);
                }

                // Top and bottom pads copy whole rows that are already padded, so they must run
                // after the row loop. Top rows repeat the first image row and bottom rows repeat
                // the last.
                for (int topRow = 0; topRow < padTop; topRow++) {
                    System.arraycopy(updated, padTop * newWidth, updated, topRow * newWidth, newWidth);
                }

                for (int bottomRow = 0; bottomRow < padBottom; bottomRow++) {
                    System.arraycopy(updated, (segment.getHeight() + padTop - 1) * newWidth, updated, (segment.getHeight() + padTop + bottomRow) * newWidth, newWidth);
                }

                segment = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
                segment.setPixels(updated, 0, newWidth, 0, 0, newWidth, newHeight);
            }


            // run receives the padded Bitmap, which is the type prepareInputs casts its input to.
            // The outputs are read straight after, because the next face overwrites them.
            this.run(segment);


            // The mesh output must be 1x1x1x1434, three values for each of 478 landmarks, and the
            // score output must be a single value; any other shape throws.
            if (this.rawMeshes.length != 1 || this.rawMeshes[0].length != 1 || this.rawMeshes[0][0].length != 1 || this.rawMeshes[0][0][0].length != 478 * 3) {
                throw new IllegalArgumentException("RawMeshes dimension is not correct");
            }
            if (this.rawScores.length != 1 || this.rawScores[0].length != 1 || this.rawScores[0][0].length != 1 || this.rawScores[0][0][0].length != 1) {
                throw new IllegalArgumentException("RawScores dimensions is not correct");
            }

            // sigmoid of the raw face presence logit
            float facePresenceScore = 1.0F / ((float) Math.exp(-this.rawScores[0][0][0][0]) + 1.0F);
            FaceMesh faceMesh;
            // A score below 0.5 means a negative logit. Such faces get no mesh, so faceMeshes can
            // hold fewer entries than the frame has faces.
            if (facePresenceScore < 0.5F) {
                faceMesh = null;
            } else {
                faceMesh = new FaceMesh();
                float[] meshValues = this.rawMeshes[0][0][0];
                ArrayList<Landmark3D> landmarks = new ArrayList<>(478);

                for (int index = 0; index < 478; index++) {
                    int offset = index * 3;
                    landmarks.add(new Landmark3D(meshValues[offset], meshValues[offset + 1], meshValues[offset + 2]));
                }

                float cropLeft = crop.left;
                float cropTop = crop.top;
                float cropWidth = crop.width();
                float cropHeight = crop.height();

                // map landmarks from the 256 px model input back to coordinates relative to the frame
                for (Landmark3D point : landmarks) {
                    // Model coordinates are in the 256-pixel crop space. With a 216-pixel crop
                    // starting at x 20 in a 640-wide frame, x 128 becomes 128 x 216 / 256 + 20 =
                    // 128 pixels, or 0.2. Depth z uses the horizontal scale and the frame width.
                    float xScale = cropWidth / 256.0F;
                    point.x = (point.x * xScale + cropLeft) / imageSize.getWidth();
                    point.y = (cropHeight / 256.0F * point.y + cropTop) / imageSize.getHeight();
                    point.z = (point.z * xScale) / imageSize.getWidth();
                }

                faceMesh.setScore(facePresenceScore);
                faceMesh.setLandmarks(landmarks);
            }

            if (faceMesh != null) {
                faceMeshes.add(faceMesh);
            }
        }

        // The result is sent once the loop finishes, with an empty mesh list when no face passes.
        this.notifyResult(result);
    }
}
