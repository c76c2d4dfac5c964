/*
 * Runs FaceLandmarkDetector end to end on a synthetic frame. Faces.paint draws a face at the
 * fractions given, and submitFrame detects, crops and runs the mesh model on it. The listener
 * receives the MeshOutput before submitFrame returns, so the result can be read straight after the
 * call. The spread of the 478 landmarks is compared with the expected region, and closing the
 * detector is checked to close its TensorFlow Lite interpreter.
 */
package app.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import app.face.detect.FaceLandmarkDetector;
import app.face.mesh.Landmark3D;
import app.face.mesh.MeshOutput;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tensorflow.lite.Interpreter;

import vision.face.FaceDetectorOptions;

@RunWith(RobolectricTestRunner.class)
public class FaceEngineTest {

    /**
     * submitFrame: the face box is cropped square at 1.5 times its side, padded with the edge rows
     * where it leaves the frame, and the 478 landmarks come back as fractions of the frame.
     */
    @Test
    public void landmarksOfACropLeavingTheTopEdge() {
        FaceLandmarkDetector detector = new FaceLandmarkDetector(RuntimeEnvironment.getApplication(), new FaceDetectorOptions.Builder().build());
        List<MeshOutput> results = new ArrayList<>();
        detector.setResultListener(result -> results.add((MeshOutput) result));
        // 200x200 frame; the face (x 70..130, y -20..60) is cut by the top edge: the box found is
        // y 0..60, so the 90 px crop starts 15 px above the frame, padded with the face's top row
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);

        // The arguments are centre x, centre y, width and height as fractions of the frame. On 200
        // px, 0.5 and 0.3 give x 70..130, and 0.1 and 0.4 give y -20..60.
        detector.submitFrame(Faces.paint(frame, 0.5f, 0.1f, 0.3f, 0.4f));

        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getFaceMeshes().size());
        List<Landmark3D> landmarks = results.get(0).getFaceMeshes().get(0).getLandmarks();
        assertEquals(478, landmarks.size());
        // The rectangle starts as a single point at the face centre and grows to cover every
        // landmark.
        RectF spread = new RectF(0.5f, 0.1f, 0.5f, 0.1f);
        for (Landmark3D point : landmarks) spread.union(point.x, point.y);
        // In pixels of the 200 px frame, the expected bounds are 70 and 130 across, -15 at the top
        // where the crop begins above the frame, and 60 at the bottom of the box found.
        assertEquals(0.35f, spread.left, 0.01f);
        assertEquals(0.65f, spread.right, 0.01f);
        assertEquals(-0.075f, spread.top, 0.01f);
        assertEquals(0.3f, spread.bottom, 0.01f);

        // closing the runner closes its interpreter
        Interpreter interpreter = detector.interpreter;
        detector.close();
        // getOutputTensor is used as a probe, since TensorFlow Lite throws IllegalStateException
        // on a closed interpreter.
        assertThrows(IllegalStateException.class, () -> interpreter.getOutputTensor(0));
    }
}
