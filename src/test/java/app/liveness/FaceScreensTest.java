/*
 * Drives AuthenticationActivity's liveness screens under Robolectric against the shared eID test
 * server. setUp gets the server and resets FrameBuckets and the media players' reported length.
 * open launches the activity, which ends its own start with error code 15, and then brings the
 * flow up by hand. The tests move through the guide, camera, analyzer and result destinations by
 * clicking buttons and pushing synthetic frames through frame(). idle and await advance the main
 * looper and wait for background work.
 */
package app.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import api.client.LivenessClient;

import app.core.AppContainer;
import app.eid.StandInAccess;
import app.model.CaptureMode;
import app.model.ErrorType;
import app.model.LoadResult;

import camerastandin.ShadowCameraProvider;

import com.ixnolin.norritix.R;
import com.ixnolin.norritix.app.activities.AuthenticationActivity;
import com.ixnolin.norritix.core.app.custom_views.AnimatableTextView;
import com.ixnolin.norritix.core.app.custom_views.CameraOvalView;
import com.ixnolin.norritix.core.app.custom_views.ProgressStatusView;
import com.ixnolin.norritix.core.app.custom_views.RoundedButton;
import com.ixnolin.norritix.core.app.custom_views.WarningView;
import com.ixnolin.norritix.core.business.models.Configuration;

import eidserver.EidServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import viewmodels.AnalyzerViewModel;
import widgets.ViewStatus;

/**
 * The face authentication screens, started as FaceRecognitionFragment starts them. The licence
 * is refused (no issuer key is built in); the flow is then opened as it is once a licence has
 * been found valid: the liveness client on the server stand-in, its settings loaded, the graph
 * shown. No camera opens (ShadowCameraProvider); frames are handed on as CameraX's analyzer would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCameraProvider.class, instrumentedPackages = "androidx.camera.lifecycle")
public class FaceScreensTest {
    private static final String CODE = "0012345679";
    private static final String SERIAL = "1A23456789";
    /**
     * Two base64 parts without line breaks, joined by a colon; open expects the activity to answer
     * it with error code 15.
     */
    private static final String LICENCE = Base64.encodeToString("{\"serverUrl\":\"https://liveness.test\"}".getBytes(), Base64.NO_WRAP)
            + ":" + Base64.encodeToString("signature".getBytes(), Base64.NO_WRAP);

    private EidServer server;
    private ActivityController<AuthenticationActivity> controller;
    private AuthenticationActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInAccess.server();
        // FrameBuckets is a static singleton filled by each capture; clearing it keeps an earlier
        // test's frames out of the bucket counts asserted in the 3D test.
        FrameBuckets.instance = null;
        // Every MediaPlayer reports a length of 5000 ms and no preparation delay, so the
        // completion cue can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /**
     * Sets the camera permission, then launches the activity with a Configuration and capture
     * mode. The same freshly issued commission token goes both into the intent and to the liveness
     * client.
     */
    private void open(CaptureMode mode, boolean cameraGranted) throws Exception {
        if (cameraGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        }
        String commission = server.newCommissionToken(600_000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class)
                .putExtra("CONFIGURATION", new Configuration(CODE, SERIAL, LICENCE, commission, "AUTHENTICATION", false))
                .putExtra("CAPTURE_MODE", mode);
        controller = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup();
        activity = controller.get();
        // The activity has already set its result at this point; only its navigation is rebuilt
        // below, while the activity itself stays in use.
        assertEquals("15", shadowOf(activity).getResultIntent().getStringExtra("ERROR_CODE"));

        LivenessClient.initialize(server.baseUrl(), server.apiKey(), server.host(), server.publicKeyPin(),
                commission, "AUTHENTICATION", e -> fail(e.getMessage()));
        AppContainer.getInstance().loadConfig();
        // loadConfig finishes in the background; the wait ends once the configuration reports a
        // 15000 ms timer, the value the 2D countdown is later checked against.
        await(() -> AppContainer.getInstance().getConfig().getTimerDurationInMilliseconds() == 15000);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.liveness_nav_host);
        // navController is assigned before setGraph, because destination() and the back-press
        // checks read it from the activity.
        activity.navController = host.getNavController();
        activity.navController.setGraph(activity.getNavigationGraphId());
        // Running the posted work shows the first destination before open returns.
        idle(0);
    }

    private Fragment screen() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.liveness_nav_host);
        // The fragment of the current destination is the primary navigation fragment of the host's
        // child manager.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private int destination() {
        return activity.navController.getCurrentDestination().getId();
    }

    private void toCamera() {
        // Continue on the guide, then 1 s of main-looper time for the navigation to the camera to
        // complete.
        screen().requireView().findViewById(R.id.guide_continue_button).performClick();
        idle(1000);
    }

    @Test
    public void guideOpensAndContinueGoesToTheCamera() throws Exception {
        open(CaptureMode.MODE_3D, true);
        assertEquals(R.id.liveness_guide_fragment, destination());
        assertEquals(View.VISIBLE, screen().requireView().findViewById(R.id.guide_mode_hint).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.liveness_loading).getVisibility());
        toCamera();
        assertEquals(R.id.liveness_camera_fragment, destination());
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(0);
        assertEquals("back from the camera is the guide", R.id.liveness_guide_fragment, destination());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Passing true as the default makes a missing IS_AUTHENTICATED extra fail the check as
        // well as a true one.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("IS_AUTHENTICATED", true));
    }

    @Test
    public void cameraDenialEndsWithItsError() throws Exception {
        open(CaptureMode.MODE_3D, false);
        toCamera();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The denial is delivered by calling onRequestPermissionsResult with the request code the
        // activity last used, as the system would, and error code 4 then appears on the result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("4", shadowOf(activity).getResultIntent().getStringExtra("ERROR_CODE"));
    }

    /** The capture's audit image is checked, then the face matched with the card's. */
    @Test
    public void twoDimensionalCaptureIsAuthenticated() throws Exception {
        open(CaptureMode.MODE_2D, true);
        assertEquals(View.GONE, screen().requireView().findViewById(R.id.guide_mode_hint).getVisibility());
        toCamera();
        View view = screen().requireView();
        CameraOvalView oval = view.findViewById(R.id.camera_oval_view);
        // The overlay is drawn once onto an offscreen canvas of the oval view's size, since no
        // window ever draws it here.
        oval.overlay.draw(new Canvas(Bitmap.createBitmap(oval.getWidth(), oval.getHeight(), Bitmap.Config.ARGB_8888)));
        TextView hint = view.findViewById(R.id.hint_text);
        View capture = view.findViewById(R.id.capture_button);
        // The hint is hidden without animation and then made visible, so it animates in, and the 1
        // s idle below must bring it to its layout top.
        AnimatableTextView.setVisibilityWithoutAnimation((AnimatableTextView) hint, View.GONE);
        hint.setVisibility(View.VISIBLE);
        oval.progressBar.setVisibility(View.VISIBLE);
        idle(1000);
        assertEquals("the hint slides back to its place", hint.getTop(), hint.getY(), 0f);
        assertTrue("the oval's progress spins", oval.progressBar.angle > 0f);
        oval.progressBar.setVisibility(View.GONE);

        // With no face painted the too-far hint shows. A face 0.95 wide and 0.7 tall gives the
        // too-close hint, and one 0.6 by 0.45 at the centre enables capture.
        frame(oval);
        assertEquals(activity.getString(R.string.liveness_too_far_hint), hint.getText().toString());
        idle(3000);
        frame(oval, 0.5f, 0.5f, 0.95f, 0.7f);
        assertEquals(activity.getString(R.string.liveness_too_close_2d_hint), hint.getText().toString());
        assertFalse(capture.isEnabled());
        idle(3000);
        frame(oval, 0.5f, 0.5f, 0.6f, 0.45f);
        assertTrue("a steady face enables the capture button", capture.isEnabled());

        capture.performClick();
        idle(2000);
        assertEquals(View.VISIBLE, view.findViewById(R.id.progress_layout).getVisibility());
        // 13 is the 15000 ms timer less the 2 s just idled.
        assertEquals("13", ((TextView) view.findViewById(R.id.countdown_text)).getText().toString());
        assertEquals(View.INVISIBLE, capture.getVisibility());
        // One more accepted frame after the countdown starts ends the 2D capture; the audit image
        // keeps the frame's full 960 px width.
        frame(oval, 0.5f, 0.5f, 0.6f, 0.45f);
        assertEquals(R.id.liveness_analyzer_fragment, destination());
        assertEquals(960, FrameBuckets.getInstance().auditImage.getWidth());
        awaitAuthentication();
        view = screen().requireView();
        // All five steps, from frame analysis to the authentication result, must be shown and
        // marked OK.
        for (int id : new int[]{R.id.analyze_status, R.id.liveness_status, R.id.liveness_result_status,
                R.id.authentication_status, R.id.authentication_result_status}) {
            ProgressStatusView step = view.findViewById(id);
            assertEquals(View.VISIBLE, step.getVisibility());
            assertEquals(ViewStatus.OK, step.getCurrentStatus());
        }
        // A further 1.1 s moves to the result screen, and the server resolves that screen's
        // ARG_TOKEN back to the national code.
        idle(1100);
        assertEquals(R.id.liveness_result_fragment, destination());
        assertEquals(CODE, server.authentication(screen().requireArguments().getString("ARG_TOKEN")));
        assertEquals(activity.getString(R.string.liveness_auth_success_subtitle),
                ((TextView) screen().requireView().findViewById(R.id.success_subtitle)).getText().toString());
    }

    /**
     * 3D: the face walks from far to close through the seven steps while the oval grows, to the
     * completion cue; the frames' landmarks are checked, then the face matched.
     */
    @Test
    public void threeDimensionalCaptureIsAuthenticated() throws Exception {
        List<MediaPlayer> cues = new ArrayList<>();
        // Every MediaPlayer created is recorded, so the completion cue can be checked as the first
        // one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> cues.add(player));
        open(CaptureMode.MODE_3D, true);
        toCamera();
        View view = screen().requireView();
        CameraOvalView oval = view.findViewById(R.id.camera_oval_view);
        oval.overlay.draw(new Canvas(Bitmap.createBitmap(oval.getWidth(), oval.getHeight(), Bitmap.Config.ARGB_8888)));
        // The capture state is read from the LivenessViewModel scoped to the activity.
        CaptureSessionDetector detector = new ViewModelProvider(activity).get(LivenessViewModel.class).detector;
        // A face 0.25 tall at the centre, sent both before and after the capture click, starts the
        // session.
        frame(oval, 0.5f, 0.5f, 0.5f, 0.25f);
        view.findViewById(R.id.capture_button).performClick();
        idle(0);
        frame(oval, 0.5f, 0.5f, 0.5f, 0.25f);
        assertEquals(CaptureState.CAPTURE_START, detector.stateLiveData.getValue());
        assertEquals(View.VISIBLE, oval.lottieView.getVisibility());
        // Robolectric's window is never shown, so the animation is told that it is seen.
        oval.lottieView.onVisibilityAggregated(true);
        frame(oval, 0.5f, 0.5f, 0.5f, 0.35f);
        assertEquals("the oval waits for its animation", CaptureState.CAPTURE_START, detector.stateLiveData.getValue());
        idle(2500);
        // Five frames 300 ms apart, at heights 0.45 to 0.85, bring the face closer. With the 0.25
        // and 0.35 frames before them, that makes seven heights, ending in CAPTURE_END with the
        // oval's ratio at 0.97.
        for (int step = 1; step < 6; step++) {
            frame(oval, 0.5f, 0.5f, 0.5f, 0.35f + 0.1f * step);
            idle(300);
        }
        assertEquals(CaptureState.CAPTURE_END, detector.stateLiveData.getValue());
        assertEquals(0.97f, oval.overlay.currentRatio, 1e-3f);
        assertTrue(cues.get(0).isPlaying());
        assertEquals(R.raw.liveness_complete, shadowOf(cues.get(0)).getSourceResId());
        // The frame at 0.95 after the cue moves the flow to the analyzer, with exactly one frame
        // kept per step and a base image set.
        frame(oval, 0.5f, 0.5f, 0.5f, 0.95f);
        assertEquals(R.id.liveness_analyzer_fragment, destination());
        for (java.util.List<CapturedFrame> step : FrameBuckets.getInstance().buckets) {
            assertEquals(1, step.size());
        }
        assertTrue(FrameBuckets.getInstance().baseImage != null);
        awaitAuthentication();
        // the screen goes while it holds the result on show
        controller.destroy();
        idle(1100);
    }

    /** A fade of the button keeps its outcome when another starts before it ends. */
    @Test
    public void buttonFadesKeepEachRequest() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RoundedButton button = new RoundedButton(host, null);
        host.setContentView(button);
        // Each pair of changes starts a second fade before the first one has ended, and the looper
        // is idled only after both.
        button.setVisibility(View.INVISIBLE);
        button.setVisibility(View.VISIBLE);
        idle(1000);
        assertEquals("shown again during the hide", View.VISIBLE, button.getVisibility());
        button.setEnabled(false);
        button.setEnabled(true);
        button.setVisibility(View.INVISIBLE);
        idle(1000);
        assertTrue("enabled, though hidden during the enable fade", button.isEnabled());
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void resultScreens() throws Exception {
        open(CaptureMode.MODE_3D, true);
        // The queue orders errors by ascending priority field; the first warning is expected to
        // show MOVE_CLOSE's title and the second SENSOR's hint.
        PriorityQueue<ErrorType> errors = new PriorityQueue<>((x, y) -> Integer.compare(x.priority, y.priority));
        errors.addAll(Arrays.asList(ErrorType.LENS, ErrorType.SENSOR, ErrorType.MOVE_CLOSE));
        activity.deliverResult(false, null, errors);
        idle(0);
        View view = screen().requireView();
        assertEquals(activity.getString(R.string.liveness_move_close_error_title), ((WarningView) view.findViewById(R.id.first_warning_view)).titleView.getText().toString());
        assertEquals(activity.getString(R.string.liveness_sensor_error_hint), ((WarningView) view.findViewById(R.id.second_warning_view)).hintView.getText().toString());
        view.findViewById(R.id.failure_continue_button).performClick();
        idle(0);
        assertEquals("Continue tries again", R.id.liveness_camera_fragment, destination());

        // A failure with no errors shows the no-error layout, and back from there closes the flow
        // as OK but not authenticated.
        activity.deliverResult(false, null, null);
        idle(0);
        assertEquals(View.VISIBLE, screen().requireView().findViewById(R.id.no_error_layout).getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("IS_AUTHENTICATED", true));

        // On success, the continue button returns the given token under
        // AUTHENTICATION_REFERENCE_TOKEN.
        activity.deliverResult(true, "reference", null);
        idle(0);
        screen().requireView().findViewById(R.id.success_continue_button).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(result.getBooleanExtra("IS_AUTHENTICATED", false));
        assertEquals("reference", result.getStringExtra("AUTHENTICATION_REFERENCE_TOKEN"));
    }

    /**
     * A 960x1280 upright frame, with no face or the face painted where given (fractions). It goes
     * in as CameraX's analyzer hands on a frame of an upright sensor, at rotation 0: Robolectric's
     * legacy graphics, the only ones on every host, do not turn a bitmap's pixels.
     */
    private static void frame(CameraOvalView oval, float... face) {
        // The frame is a new 960x1280 gray bitmap each time, so no paint from an earlier frame
        // carries over.
        Bitmap bitmap = solid(960, 1280, Color.GRAY);
        oval.processFrame(face.length == 0 ? bitmap : Faces.paint(bitmap, face[0], face[1], face[2], face[3]), 0);
        // Idling delivers whatever the frame posted, such as hint or state changes, before the
        // caller asserts.
        idle(0);
    }

    /** The analysis ends with the face matched: the server stand-in knows its token. */
    private void awaitAuthentication() {
        AnalyzerViewModel analysis = new ViewModelProvider(activity).get(AnalyzerViewModel.class);
        await(() -> {
            LoadResult<?> result = analysis.getResult().getValue();
            // Waiting stops on any status but LOADING, so a failed analysis reaches the assertion
            // below instead of timing out.
            return result != null && result.getStatus() != LoadState.LOADING;
        });
        assertEquals(CODE, server.authentication(analysis.getResult().getValue().getData().getReferenceToken()));
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis, running tasks as they fall due, then runs
        // whatever is still pending; with 0 it only does the latter.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(millis));
        looper.idle();
    }

    /**
     * Polls on the test thread, idling the main looper between tries and sleeping 10 ms of real
     * time so background threads can progress; it fails after 20 s of wall-clock time.
     */
    private static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000L;
        while (!condition.getAsBoolean()) {
            idle(0);
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
