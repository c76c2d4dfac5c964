package app.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import app.face.detect.FaceLandmarkDetector;
import app.face.mesh.Landmark3D;
import app.face.mesh.MeshOutput;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vision.face.FaceDetectorOptions;

@RunWith(RobolectricTestRunner.class)
public class FaceEngineTest {

    /** The camera screen's analyzer: faces reach the listeners in pixels; none gives an empty list. */
    @Test
    public void analyzerHandsOnFacesInPixels() {
        FaceFrameAnalyzer analyzer = new FaceFrameAnalyzer(RuntimeEnvironment.getApplication());
        List<List<DetectedFace>> frames = new ArrayList<>();
        analyzer.listeners.add((faces, bitmap) -> frames.add(faces));
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);

        // two faces; the analyzer tracks one, the stronger
        analyzer.detector.interpreter = FakeModels.faces(new float[]{0.2f, 0.3f, 0.1f, 0.1f, 1f}, new float[]{0.5f, 0.5f, 0.25f, 0.5f, 4f});
        analyzer.detector.detect(frame);
        analyzer.detector.interpreter = FakeModels.faces();
        analyzer.detector.detect(frame);

        assertEquals(2, frames.size());
        assertEquals(1, frames.get(0).size());
        DetectedFace face = frames.get(0).get(0);
        assertEquals(new RectF(240, 120, 400, 360), face.bounds);
        assertEquals(0.125f, face.areaRatio, 1e-4f);
        assertEquals(6, face.landmarks.size());
        assertEquals(320f, face.landmarks.get(0).x, 0.5f);
        assertTrue(frames.get(1).isEmpty());
    }

    /**
     * submitFrame: the face box is cropped square at 1.5 times its side, padded with the edge rows
     * where it leaves the frame, and the 478 landmarks come back as fractions of the frame.
     */
    @Test
    public void landmarksOfACropLeavingTheTopEdge() {
        FaceLandmarkDetector detector = new FaceLandmarkDetector(RuntimeEnvironment.getApplication(), new FaceDetectorOptions.Builder().build());
        List<MeshOutput> results = new ArrayList<>();
        detector.setResultListener(result -> results.add((MeshOutput) result));
        float[] top = new float[3];
        float[] bottom = new float[3];
        detector.detector.interpreter = FakeModels.faces(new float[]{0.5f, 0.15f, 0.3f, 0.3f, 3f});
        detector.interpreter = FakeModels.meshAtCropCentre((inputs, outputs) -> {
            ByteBuffer pixels = (ByteBuffer) inputs[0];
            for (int c = 0; c < 3; c++) {
                top[c] = pixels.getFloat(((0 * 256 + 128) * 3 + c) * 4);
                bottom[c] = pixels.getFloat(((255 * 256 + 128) * 3 + c) * 4);
            }
        });
        // 200x200 frame, red first row, blue below; the 90 px crop starts 15 px above the frame
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        for (int x = 0; x < 200; x++) frame.setPixel(x, 0, Color.RED);

        detector.submitFrame(frame);

        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getFaceMeshes().size());
        List<Landmark3D> landmarks = results.get(0).getFaceMeshes().get(0).getLandmarks();
        assertEquals(478, landmarks.size());
        assertEquals(0.5f, landmarks.get(0).x, 1e-3f);
        assertEquals(0.15f, landmarks.get(477).y, 1e-3f);
        assertEquals(12.8f * 90 / 256 / 200, landmarks.get(0).z, 1e-4f);
        assertEquals(1f, top[0], 1e-3f);
        assertEquals(0f, top[2], 1e-3f);
        assertEquals(0f, bottom[0], 1e-3f);
        assertEquals(1f, bottom[2], 1e-3f);
    }
}
