/*
 * Runs a TensorFlow Lite face model on a bitmap and turns its raw output into faces. The
 * overridden hooks supply the base runner with the model file, the resized and normalised input
 * buffer, and an output map that points outputs 0 and 1 at rawBoxes and rawScores. detect clears
 * the failure flag and runs the model. It then decodes sigmoid scores and anchor-relative boxes
 * and key points, and keeps faces greedily by overlap. The output arrays are reused, so each run
 * overwrites the previous one's results.
 */
package app.face.detector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import app.tflite.TfliteRunner;

import vision.face.DetectionFrame;
import vision.face.Face;
import vision.face.FaceDetectorOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;
import java.util.Objects;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.support.common.ops.NormalizeOp;
import org.tensorflow.lite.support.image.ImageProcessor;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.image.ops.ResizeOp;

/**
 * Short-range face detector (a 128x128 single-shot model over 896 anchors): each detect call hands
 * a DetectionFrame to the result listener, with the faces at or above the minimum confidence,
 * strongest first, overlaps removed, at most maxNumberOfFaces of them (-1: no limit). Boxes and
 * the six key points are fractions of the frame.
 */
public final class FaceDetector extends TfliteRunner {
    /**
     * Raw offsets are in model input pixels, so dividing by 128 gives a fraction of the frame.
     */
    private static final float INPUT_SIZE = 128f;
    private static final int KEYPOINTS = 6;
    /**
     * A candidate whose intersection over union with an already kept face exceeds 0.3 is dropped.
     */
    private static final float MAX_OVERLAP = 0.3f;

    public final FaceDetectorOptions options;
    public final ImageProcessor imageProcessor;
    public final float[][][] rawBoxes;
    public final float[][][] rawScores;
    private final float[][] anchors;
    /**
     * Set only by notifyError and cleared at the start of each detect.
     */
    private boolean failed;

    public FaceDetector(Context context, FaceDetectorOptions options) {
        super(context);
        this.options = Objects.requireNonNull(options);
        // Pixels are scaled to -1..1.
        this.imageProcessor = new ImageProcessor.Builder().add(new ResizeOp(128, 128, ResizeOp.ResizeMethod.BILINEAR)).add(new NormalizeOp(127.5f, 127.5f)).build();
        // Sized from the model's own output shapes. decodeFaces reads rows 0 to 895 of batch 0,
        // with 16 box values and 1 score per row.
        int[] boxShape = getOutputShape(0);
        this.rawBoxes = new float[boxShape[0]][boxShape[1]][boxShape[2]];
        int[] scoreShape = getOutputShape(1);
        this.rawScores = new float[scoreShape[0]][scoreShape[1]][scoreShape[2]];
        this.anchors = createAnchors();
    }

    /**
     * Anchor centres: 2 per cell of the 16x16 grid (stride 8), then 6 per cell of the 8x8 grid
     * (stride 16), 896 in all.
     */
    private static float[][] createAnchors() {
        List<float[]> list = new ArrayList<>();
        // Each pair is grid size and anchors per cell: 16 times 16 times 2 is 512, 8 times 8 times
        // 6 is 384, 896 in all.
        int[][] grids = {{16, 2}, {8, 6}};
        for (int[] grid : grids) {
            for (int y = 0; y < grid[0]; y++) {
                for (int x = 0; x < grid[0]; x++) {
                    for (int n = 0; n < grid[1]; n++) {
                        // Anchors in the same cell share one centre. For example, cell 0,0 of the
                        // 16 grid sits at 0.5/16 = 0.03125 on both axes.
                        list.add(new float[]{(x + 0.5f) / grid[0], (y + 0.5f) / grid[0]});
                    }
                }
            }
        }
        // The order must match the model's output rows, since row i is decoded against anchor i.
        return list.toArray(new float[0][]);
    }

    @Override
    public String getModelPath() {
        return "face_detection_short_range.tflite";
    }

    @Override
    public Interpreter.Options createOptions() {
        return new Interpreter.Options();
    }

    @Override
    public Object[] prepareInputs(Object input) {
        TensorImage tensorImage = new TensorImage(DataType.FLOAT32);
        tensorImage.load((Bitmap) input);
        // Normalising as (v - 127.5) / 127.5 maps 0 to -1 and 255 to 1.
        return new Object[]{imageProcessor.process(tensorImage).getBuffer()};
    }

    @Override
    public Map createOutputMap() {
        HashMap map = new HashMap();
        // The keys are output indices, and they must match the indices used for the shapes in the
        // constructor.
        map.put(0, rawBoxes);
        map.put(1, rawScores);
        return map;
    }

    @Override
    public void notifyError(Exception e) {
        // Marks the run as failed so that detect skips decoding outputs that were not written.
        failed = true;
        super.notifyError(e);
    }

    /**
     * A run that failed reports its error and no result.
     */
    public void detect(Bitmap bitmap) {
        failed = false;
        run(bitmap);
        if (!failed) {
            // Faces are decoded straight from the arrays this run just filled.
            notifyResult(new DetectionFrame(decodeFaces(), bitmap));
        }
    }

    private List<Face> decodeFaces() {
        List<Face> candidates = new ArrayList<>();
        for (int i = 0; i < anchors.length; i++) {
            // Clamping to plus or minus 100 keeps exp finite. A logit of 0 gives a score of 0.5,
            // and 2 gives about 0.88.
            float logit = Math.max(-100f, Math.min(100f, rawScores[0][i][0]));
            float score = 1f / (1f + (float) Math.exp(-logit));
            if (score < options.getMinConfidence()) {
                continue;
            }
            float[] raw = rawBoxes[0][i];
            // For example, raw[0] of 12.8 moves the centre 0.1 of the frame right of the anchor.
            float centerX = raw[0] / INPUT_SIZE + anchors[i][0];
            float centerY = raw[1] / INPUT_SIZE + anchors[i][1];
            // raw[2] is the full width, so 64 gives a half width of 64/128/2 = 0.25.
            float halfWidth = raw[2] / INPUT_SIZE / 2f;
            float halfHeight = raw[3] / INPUT_SIZE / 2f;
            List<PointF> keypoints = new ArrayList<>(KEYPOINTS);
            for (int k = 0; k < KEYPOINTS; k++) {
                // Key point k is stored at raw[4 + 2k] and raw[5 + 2k], which fills indices 4 to
                // 15.
                keypoints.add(new PointF(raw[4 + 2 * k] / INPUT_SIZE + anchors[i][0], raw[5 + 2 * k] / INPUT_SIZE + anchors[i][1]));
            }
            candidates.add(new Face(score, new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight), keypoints));
        }
        // Sorting strongest first means each kept face beats every later candidate it overlaps.
        candidates.sort((a, b) -> Float.compare(b.getConfidence(), a.getConfidence()));
        List<Face> faces = new ArrayList<>();
        for (Face candidate : candidates) {
            // A limit of -1 never equals a list size, so no cap applies.
            if (faces.size() == options.getMaxNumberOfFaces()) {
                break;
            }
            boolean overlaps = false;
            for (Face kept : faces) {
                // Every kept face is checked; one overlap is enough to drop the candidate.
                overlaps |= overlap(kept.getBounds(), candidate.getBounds()) > MAX_OVERLAP;
            }
            if (!overlaps) {
                faces.add(candidate);
            }
        }
        return faces;
    }

    /** Intersection over union; 0 for boxes without area. */
    private static float overlap(RectF a, RectF b) {
        RectF intersection = new RectF();
        if (!intersection.setIntersect(a, b)) {
            return 0f;
        }
        // For example, two 10 by 10 boxes sharing a 5 by 10 strip have an intersection of 50 and a
        // union of 150, giving 0.33, which is over the limit.
        float union = a.width() * a.height() + b.width() * b.height() - intersection.width() * intersection.height();
        return union > 0f ? intersection.width() * intersection.height() / union : 0f;
    }
}
