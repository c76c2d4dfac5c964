/*
 * Runs LivenessChecker end to end under Robolectric against a local EidServer. Each test fills the
 * static FrameBuckets with generated bitmaps, starts a 2D or 3D check, and polls a Recorder
 * callback while idling the main looper. It then asserts the callback order, the result, the error
 * queue and the reference token, which server.livenessCheck maps back to CODE. Before each test,
 * openSession sets up the LivenessClient, clears FrameBuckets and zeroes motion sensor
 * availability, so tests share no state through those singletons.
 */
package app.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;

import api.client.LivenessClient;

import app.callback.LivenessCallback;
import app.core.AppContainer;
import app.eid.StandInAccess;
import app.model.CaptureMode;
import app.model.ErrorType;
import app.model.LivenessResult;

import com.google.gson.JsonObject;
import com.ixnolin.norritix.core.business.exceptions.NorritixException;

import eidserver.EidServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The liveness checks against the server stand-in. The client is set up as the flow does once the
 * licence has been found valid: the server's address, API key, pin and ECIES key.
 */
@RunWith(RobolectricTestRunner.class)
public class LivenessJobsTest {
    /**
     * The code handed to every check; the server returns it for a passing reference token and uses
     * it as a reported event's type.
     */
    private static final String CODE = "0012345679";
    /**
     * Covers the whole 256×256 frame that every generated capture has.
     */
    private static final RectF BOUNDS = new RectF(0, 0, 256, 256);

    private EidServer server;
    /**
     * Exceptions from the client's listener; a copy-on-write list, because await reads it in a
     * loop while the listener appends.
     */
    private final List<NorritixException> reported = new CopyOnWriteArrayList<>();

    @Before
    public void openSession() throws Exception {
        // Each test gets a fresh commission token with a lifetime of 600_000; the expiry test
        // reopens the client with −1.
        server = StandInAccess.server();
        open(server.newCommissionToken(600_000L));
        FrameBuckets.instance = null;
        // Availability 0 gives no SENSOR error in the 3D checks below; threeDimensionalCheckErrors
        // sets 3 to provoke one.
        MotionSensorMonitor.getInstance(RuntimeEnvironment.getApplication()).availability = 0;
    }

    /**
     * Re-initialises the client singleton, so a later call replaces the session opened in
     * openSession.
     */
    private void open(String commissionToken) throws Exception {
        LivenessClient.initialize(server.baseUrl(), server.apiKey(), server.host(), server.publicKeyPin(),
                commissionToken, "AUTHENTICATION", reported::add);
    }

    @Test
    public void configThenTwoDimensionalCheck() throws Exception {
        AppContainer.getInstance().loadConfig();
        // loadConfig finishes asynchronously, so the test waits until the server's audit trail
        // resolution has arrived before reading other values.
        await(() -> AppContainer.getInstance().getConfig().getDesiredAuditTrailImageResolution() == 0.5f);
        assertEquals(120, AppContainer.getInstance().getConfig().getMinimumLaplacianThreshold());

        // 0.8 MP: the stand-in refuses 2D images larger than its 0.5 MP, so this passes only scaled
        FrameBuckets.init(1);
        // 1000 × 800 = 0.8 MP, above the 0.5 MP limit loaded just above.
        FrameBuckets.getInstance().auditImage = solid(1000, 800, Color.GRAY);
        Recorder passed = check(CaptureMode.MODE_2D);
        assertTrue(passed.result.isLiving());
        assertEquals(CODE, server.livenessCheck(passed.result.getReferenceToken()));
        assertTrue(passed.errors.isEmpty());
        assertEquals(Arrays.asList("start", "sending", "result"), passed.calls);

        FrameBuckets.getInstance().auditImage = null;
        Recorder noImage = check(CaptureMode.MODE_2D);
        assertFalse(noImage.result.isLiving());
        // peek gives the highest-priority error in the queue, which must be OUT_OF_FRAME_2D when
        // there is no audit image.
        assertEquals(ErrorType.OUT_OF_FRAME_2D, noImage.errors.peek());
    }

    /**
     * One sharp frame per step among blurred ones; only the sharp ones, which hold the face, go to
     * the landmark model, so every landmark set sent is a whole face.
     */
    @Test
    public void threeDimensionalCheckSendsTheSharpFrames() throws Exception {
        fillBuckets(7, true, true);
        Recorder recorder = check(CaptureMode.MODE_3D);

        assertEquals(Arrays.asList("start", "sending", "result"), recorder.calls);
        assertTrue(recorder.result.isLiving());
        assertEquals(CODE, server.livenessCheck(recorder.result.getReferenceToken()));
    }

    @Test
    public void threeDimensionalCheckErrors() throws Exception {
        // No step filled gives OUT_OF_FRAME_3D; blurred frames only give LENS; six of seven steps
        // give MOVE_CLOSE; all seven with sensor availability 3 give SENSOR.
        fillBuckets(0, true, true);
        assertEquals(Arrays.asList(ErrorType.OUT_OF_FRAME_3D), failedCheck().errors());

        fillBuckets(7, true, false);
        assertEquals(Arrays.asList(ErrorType.LENS), failedCheck().errors());

        fillBuckets(6, true, true);
        assertEquals(Arrays.asList(ErrorType.MOVE_CLOSE), failedCheck().errors());

        fillBuckets(7, true, true);
        MotionSensorMonitor.getInstance(RuntimeEnvironment.getApplication()).availability = 3;
        assertEquals(Arrays.asList(ErrorType.SENSOR), failedCheck().errors());
    }

    /** Without a base image the check fails at once and the client reports it to the server. */
    @Test
    public void missingBaseImageIsReportedAsClientEvent() throws Exception {
        fillBuckets(7, false, true);
        // The event count is taken first, so the new event's index is `before` no matter what
        // earlier tests logged.
        int before = server.events().size();
        Recorder recorder = check(CaptureMode.MODE_3D);
        assertFalse(recorder.result.isLiving());
        // This failure delivers a result with a null error queue, not an empty one.
        assertNull(recorder.errors);
        await(() -> server.events().size() > before);
        JsonObject event = server.events().get(before);
        assertEquals("ERROR", event.get("level").getAsString());
        assertEquals("Base image or auditTrailImage is null", event.get("details").getAsString());
        assertEquals(CODE, event.get("eventType").getAsString());
    }

    /** An expired commission token goes to the client's listener, and the check is given up. */
    @Test
    public void expiredCommissionReachesTheListener() throws Exception {
        open(server.newCommissionToken(-1L));
        FrameBuckets.init(1);
        FrameBuckets.getInstance().auditImage = solid(100, 100, Color.GRAY);
        Recorder recorder = new Recorder();
        // Built directly rather than through check(), because check waits for "result" or "error",
        // and neither arrives here: the calls stop after "sending".
        LivenessChecker checker = new LivenessChecker(RuntimeEnvironment.getApplication(), recorder, CaptureMode.MODE_2D);
        checker.check2D(CODE);
        // Waits both for the report and for the checker to leave its busy state, so the call list
        // is final when asserted.
        await(() -> !reported.isEmpty() && !checker.busy);
        assertEquals(ExpiredCommissionException.class, reported.get(0).getClass());
        assertEquals(Arrays.asList("start", "sending"), recorder.calls);
    }

    /** A bare server error (an empty body) comes through the response interceptors as it is. */
    @Test
    public void emptyErrorBodyPassesThrough() throws Exception {
        // OkHttp runs application interceptors in the order added, so the response passes
        // DecryptResponseInterceptor first and ExceptionInterceptor last.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ExceptionInterceptor(reported::add))
                .addInterceptor(new DecryptResponseInterceptor()).build();
        try (Response response = client.newCall(new Request.Builder().url(server.baseUrl() + "customer/get-sdk-config").build()).execute()) {
            assertEquals(400, response.code());
        }
        // The 400 reached the caller unchanged and no exception was sent to the listener.
        assertTrue(reported.isEmpty());
    }

    /**
     * Runs a 3D check, requires that it did not pass, and returns the recorder so the caller can
     * drain its errors.
     */
    private Recorder failedCheck() {
        Recorder recorder = check(CaptureMode.MODE_3D);
        assertFalse(recorder.result.isLiving());
        return recorder;
    }

    private Recorder check(CaptureMode mode) {
        Recorder recorder = new Recorder();
        LivenessChecker checker = new LivenessChecker(RuntimeEnvironment.getApplication(), recorder, mode);
        if (mode == CaptureMode.MODE_2D) checker.check2D(CODE); else checker.check3D(CODE);
        // Ends on either terminal callback; the assertion after it requires busy to be cleared by
        // the time the callback has fired.
        await(() -> recorder.calls.contains("result") || recorder.calls.contains("error"));
        assertFalse(checker.busy);
        return recorder;
    }

    /**
     * Seven steps; the first filled ones get a blurred frame and, if sharp, a sharp one with a face.
     * The base and audit images hold the face.
     */
    private static void fillBuckets(int filled, boolean withBase, boolean sharp) {
        // Clears the static instance before init(7), as openSession does, so each fill starts from
        // seven new buckets.
        FrameBuckets.instance = null;
        FrameBuckets.init(7);
        FrameBuckets buckets = FrameBuckets.getInstance();
        for (int i = 0; i < filled; i++) {
            // Step i first gets a flat gray frame with no edges; when sharp, it also gets a
            // checkerboard frame with the face painted in the centre 0.4 × 0.5 of the frame.
            buckets.addFrame(new CapturedFrame(solid(256, 256, Color.GRAY), BOUNDS), i);
            if (sharp) buckets.addFrame(new CapturedFrame(Faces.paint(checkerboard(), 0.5f, 0.5f, 0.4f, 0.5f), BOUNDS), i);
        }
        if (withBase) buckets.setBaseImage(Faces.paint(solid(256, 256, Color.GRAY), 0.5f, 0.5f, 0.4f, 0.5f));
        // The audit image is set whether or not a base image is, so the missing-base test isolates
        // the base image alone.
        buckets.auditImage = Faces.paint(solid(256, 256, Color.GRAY), 0.5f, 0.5f, 0.4f, 0.5f);
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Black and white 8-pixel squares: a square is black when (x / 8 + y / 8) is even, so pixels
     * 0–7 are black and pixels 8–15 of the same rows are white.
     */
    private static Bitmap checkerboard() {
        Bitmap bitmap = solid(256, 256, Color.WHITE);
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) {
                if ((x / 8 + y / 8) % 2 == 0) bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        return bitmap;
    }

    /**
     * Polls for up to 20 s. Each round idles the main looper so callbacks posted to it run, then
     * sleeps 10 ms. An interrupt or a timeout fails the test.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000L;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Records callbacks in arrival order in a thread-safe list, keeping the last result, error
     * queue and exception.
     */
    static final class Recorder implements LivenessCallback {
        final List<String> calls = new CopyOnWriteArrayList<>();
        LivenessResult result;
        PriorityQueue<ErrorType> errors;
        NorritixException error;

        /**
         * Drains the queue by poll, so errors come out in priority order and the queue is empty
         * afterwards; it needs a non-null queue.
         */
        List<ErrorType> errors() {
            List<ErrorType> list = new ArrayList<>();
            while (!errors.isEmpty()) list.add(errors.poll());
            return list;
        }

        @Override public void onStart() { calls.add("start"); }
        @Override public void onSending() { calls.add("sending"); }
        @Override public void onError(NorritixException exception) { error = exception; calls.add("error"); }
        @Override public void onResult(LivenessResult result, PriorityQueue<ErrorType> errors) {
            this.result = result;
            this.errors = errors;
            calls.add("result");
        }
    }
}
