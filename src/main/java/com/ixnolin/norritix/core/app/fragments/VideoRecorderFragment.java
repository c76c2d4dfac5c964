/*
 * Runs the face capture screen: it shows the camera oval, gives hints on face placement, and
 * drives the countdown and capture button from LiveData on the detector of an activity-scoped
 * LivenessViewModel. Setup follows the lifecycle. onCreateView creates the sound player and gets
 * the motion monitor. onViewCreated sets window flags, registers the permission launcher, binds
 * views and subscribes. onStart starts the preview and the monitor, and onStop undoes them. The
 * captureState, faceQuality, messageShowing and distanceHintCount fields are shared between the
 * observers and decide which hints and sounds are allowed.
 */
package com.ixnolin.norritix.core.app.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.liveness.CameraPermissionException;
import app.liveness.CaptureState;
import app.liveness.CaptureTimer;
import app.liveness.DeviceTypeParser;
import app.liveness.FaceAlignment;
import app.liveness.FrameQuality;
import app.liveness.CaptureSessionDetector;
import app.liveness.LivenessViewModel;
import app.liveness.MotionSensorMonitor;
import app.liveness.SdkInitializer;
import app.liveness.SoundPlayer;

import app.norritix.LogTag;

import com.ixnolin.norritix.core.app.custom_views.AnimatableTextView;
import com.ixnolin.norritix.core.app.custom_views.CameraOvalView;
import com.ixnolin.norritix.core.app.custom_views.FaceOverlayView;
import com.ixnolin.norritix.core.business.exceptions.NorritixException;

import resources.ColorIds;
import resources.Ids;
import resources.IntegerIds;
import resources.LayoutIds;
import resources.RawIds;
import resources.Strings;

import activities.FaceetActivity;

import listeners.CameraOvalListener;

import app.model.CaptureMode;

import app.core.AppContainer;

public final class VideoRecorderFragment extends Fragment {

  private static final String logTag = LogTag.createTag(VideoRecorderFragment.class);
  private static final float ovalRatioNormal = 0.68f;
  private static final float ovalRatioSmall = 0.612f;
  private static final float ovalRatio;

  static {
    // Chosen once at class load from the constant device type "SMARTPHONE": a parsed type of 1
    // selects 0.612, anything else 0.68, and bindViews applies it only in 2D mode.
    int deviceType = DeviceTypeParser.parse("smartphone".toUpperCase());
    ovalRatio = deviceType == 1 ? ovalRatioSmall : ovalRatioNormal;
  }

  private SoundPlayer soundPlayer;
  private CameraOvalView ovalView;
  private AnimatableTextView hintText;
  private FrameLayout messageOverlay;
  private boolean messageShowing = false;
  private AppCompatButton captureButton;
  private RelativeLayout progressLayout;
  private ProgressBar progressBar;
  private AppCompatTextView countdownText;
  /**
   * Starts BAD; once GOOD, further face updates are ignored while the success animation is visible
   * or capture has ended.
   */
  private FrameQuality faceQuality = FrameQuality.BAD;
  private Guideline guideline;
  private CaptureState captureState;
  /**
   * Starts at -1, so the first warning sound comes on the call after four counted hints (-1 up to
   * 3); after that the count restarts at 0 and the sound comes after every three more.
   */
  private int distanceHintCount = -1;
  private LivenessViewModel viewModel;
  private MotionSensorMonitor motionMonitor;
  private ActivityResultLauncher permissionLauncher;
  private CaptureMode mode;

  private final CameraOvalListener ovalListener = new VideoRecorderCallback(this);

  /**
   * Package-level accessors for private state, each taking the fragment explicitly;
   * HintFadeListener uses getMessageOverlay and VideoViewModelFactory uses getMode.
   */
  static RelativeLayout getProgressLayout(VideoRecorderFragment fragment) {
    return fragment.progressLayout;
  }

  static CaptureState getCaptureState(VideoRecorderFragment fragment) {
    return fragment.captureState;
  }

  static LivenessViewModel getViewModel(VideoRecorderFragment fragment) {
    return fragment.viewModel;
  }

  static void setMessageShowing(VideoRecorderFragment fragment, boolean messageShowing) {
    fragment.messageShowing = messageShowing;
  }

  static void showError(VideoRecorderFragment fragment, NorritixException exception) {
    fragment.showCaptureError(exception);
  }

  static CameraOvalView getOvalView(VideoRecorderFragment fragment) {
    return fragment.ovalView;
  }

  static FrameLayout getMessageOverlay(VideoRecorderFragment fragment) {
    return fragment.messageOverlay;
  }

  static CaptureMode getMode(VideoRecorderFragment fragment) {
    return fragment.mode;
  }

  /**
   * Launches the request only when the permission is not yet granted; the outcome arrives in
   * onPermissionResult.
   */
  private void requestCameraPermission() {
    if (ContextCompat.checkSelfPermission(
        requireContext(), Manifest.permission.CAMERA
    ) != PackageManager.PERMISSION_GRANTED) {
      permissionLauncher.launch(Manifest.permission.CAMERA);
    }
  }

  // Plays a warning sound after repeated distance hints, otherwise counts them
  private void countDistanceHint() {
    // The sound is skipped if the player is still playing, but the count resets either way.
    if (distanceHintCount == 3) {
      MediaPlayer mediaPlayer = soundPlayer.mediaPlayer;
      if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
        soundPlayer.play(requireActivity(), RawIds.warningSound);
      }
      distanceHintCount = 0;
    } else if (captureState != CaptureState.PRE_CAPTURE_START
        && captureState != CaptureState.CAPTURE_START
        && !messageShowing) {
      distanceHintCount++;
    }
  }

  private void hideMessage() {
    // Cancelling first stops a pending fade before the alpha is reset, and clearing messageShowing
    // lets the next showMessage call display straight away.
    messageOverlay.animate().cancel();
    messageShowing = false;
    messageOverlay.setAlpha(0f);
  }

  /**
   * AndroidX accepts launcher registration only while the fragment is at most CREATED, which still
   * holds in onViewCreated. The mode read here must be set before bindViews and observeViewModel,
   * which both read it.
   */
  private void initLaunchers() {
    permissionLauncher = registerForActivityResult(
        new ActivityResultContracts.RequestPermission(), this::onPermissionResult
    );
    mode = ((FaceetActivity) requireActivity()).getCaptureMode();
  }

  private void observeViewModel() {
    // Scoped to the activity, so the view model outlives this fragment's view; the factory is used
    // only when that activity has no LivenessViewModel yet.
    viewModel = new ViewModelProvider(requireActivity(), new VideoViewModelFactory(this))
        .get(LivenessViewModel.class);
    // Observers are bound to the view lifecycle, so they stop at onDestroyView and are added again
    // with each new view.
    viewModel.detector.errorLiveData.observe(getViewLifecycleOwner(), this::showCaptureError);
    viewModel.detector.remainingTimeLiveData.observe(getViewLifecycleOwner(), this::updateCountdown);
    viewModel.detector.captureEnabledLiveData.observe(getViewLifecycleOwner(), this::setCaptureEnabled);
    viewModel.detector.stateLiveData.observe(getViewLifecycleOwner(), this::onCaptureStateChanged);
    viewModel.detector.alignmentLiveData.observe(getViewLifecycleOwner(), this::onFaceStateChanged);
    viewModel.detector.brightnessLiveData.observe(getViewLifecycleOwner(), this::onBrightnessChanged);
    viewModel.detector.ratioLiveData.observe(getViewLifecycleOwner(), this::onRatioChanged);
  }

  private void bindViews(View view) {
    ovalView = view.findViewById(Ids.cameraOvalView);
    if (mode == CaptureMode.MODE_2D) {
      ovalView.setInitRatio(ovalRatio);
    }
    hintText = view.findViewById(Ids.hintText);
    messageOverlay = view.findViewById(Ids.hintContainer);
    guideline = view.findViewById(Ids.ovalGuideline);
    captureButton = view.findViewById(Ids.captureButton);

    ovalView.setCameraOvalListener(ovalListener);

    progressLayout = view.findViewById(Ids.progressLayout);
    progressBar = view.findViewById(Ids.progressBar);
    countdownText = view.findViewById(Ids.countdownText);

    captureButton.setOnClickListener(this::onCaptureClicked);
  }

  private void onPermissionResult(Boolean granted) {
    if (!granted) {
      ((FaceetActivity) requireActivity()).handleError(logTag, new CameraPermissionException());
    }
  }

  private void setCaptureEnabled(Boolean enabled) {
    captureButton.setEnabled(enabled);
  }

  private void onCaptureStateChanged(CaptureState state) {
    // Stored before the switch because countDistanceHint, onFaceStateChanged and getCaptureState
    // read it.
    captureState = state;

    // Cases follow CaptureState's declaration order, so reordering that enum changes behaviour
    // here; ordinal 4 and any others do nothing.
    switch (state.ordinal()) {
      case 0:
        // A hidden button means ordinal 1 ran since the last reset, so returning to ordinal 0 ends
        // the page; otherwise the screen is reset for a new attempt.
        if (captureButton.getVisibility() != View.VISIBLE) {
          ((FaceetActivity) requireActivity()).onCaptureFinished();
        } else {
          resetUi();
        }
        break;
      case 1:
        captureButton.setVisibility(View.INVISIBLE);
        setProgressVisible(View.VISIBLE);
        ovalView.lottieView.setVisibility(View.INVISIBLE);
        ovalView.lottieView.cancelAnimation();
        break;
      case 2:
        ovalView.showLottieAnimation();
        break;
      case 3:
        ovalView.lottieView.setVisibility(View.INVISIBLE);
        ovalView.lottieView.cancelAnimation();
        ovalView.startOvalAnimation();
        guideline.setGuidelinePercent(0.3f);
        MediaPlayer mediaPlayer = soundPlayer.mediaPlayer;
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
          soundPlayer.play(
              requireActivity(),
              RawIds.completeSound
          );
        }
        break;
      case 5:
        // While the success animation is visible, ordinal 5 is ignored and the page stays open.
        if (ovalView.lottieView.getVisibility() == View.VISIBLE) {
          break;
        }
        ovalView.lottieView.setVisibility(View.INVISIBLE);
        ovalView.lottieView.cancelAnimation();
        ((FaceetActivity) requireActivity()).onCaptureFinished();
        break;
      default:
        break;
    }
  }

  private void onFaceStateChanged(FaceAlignment alignment) {
    // Once the frame is GOOD and either the success animation shows or capture has ended, later
    // alignment updates cannot change the frame colour or the hint.
    if (((ovalView.lottieView.getVisibility() == View.VISIBLE
        || captureState == CaptureState.CAPTURE_END)
        && faceQuality == FrameQuality.GOOD)) {
      return;
    }
    if (alignment == FaceAlignment.NOT_TOO_CLOSE || alignment == FaceAlignment.AWAY) {
      countDistanceHint();
    }
    String hint;
    int messageId;
    // Also keyed on ordinal. Ordinal 6 marks the frame GOOD and falls through into default,
    // leaving hint null.
    switch (alignment.ordinal()) {
      case 0:
        messageId = Strings.tooFarHint;
        hint = getString(messageId);
        faceQuality = FrameQuality.BAD;
        break;
      case 1:
        messageId = mode == CaptureMode.MODE_2D ? Strings.tooClose2dHint : Strings.tooCloseHint;
        hint = getString(messageId);
        faceQuality = FrameQuality.BAD;
        break;
      case 2:
        messageId = Strings.alignFaceHint;
        hint = getString(messageId);
        faceQuality = FrameQuality.BAD;
        break;
      case 3:
        messageId = Strings.notTooCloseHint;
        hint = getString(messageId);
        faceQuality = FrameQuality.BAD;
        break;
      case 4:
        messageId = Strings.needSteadyHint;
        hint = getString(messageId);
        faceQuality = FrameQuality.BAD;
        break;
      case 5:
        messageId = Strings.awayHint;
        hint = getString(messageId);
        faceQuality = FrameQuality.BAD;
        break;
      case 6:
        faceQuality = FrameQuality.GOOD;
      default:
        hint = null;
        break;
    }

    // UNKNOWN stops here, after the switch, so any quality set above is kept but the overlay
    // colour and message stay as they were.
    if (alignment == FaceAlignment.UNKNOWN) {
      return;
    }
    FaceOverlayView faceOverlay = ovalView.overlay;
    int badColor = faceOverlay.getResources().getColor(ColorIds.badFrameColor);
    int goodColor = faceOverlay.getResources().getColor(ColorIds.goodFrameColor);
    // SRC_IN tints the frame drawable with the chosen colour while keeping its own alpha shape;
    // invalidate then redraws the overlay.
    int frameColor = faceQuality == FrameQuality.GOOD ? goodColor : badColor;
    faceOverlay.frameDrawable.setColorFilter(frameColor, PorterDuff.Mode.SRC_IN);
    faceOverlay.invalidate();
    // NEED_STEADY clears any visible hint instead of showing its own text.
    if (alignment == FaceAlignment.NEED_STEADY) {
      hideMessage();
    } else {
      showMessage(hint);
    }
  }

  private void onBrightnessChanged(Boolean increase) {
    // Only true changes anything, raising this window to full brightness over the system setting;
    // false leaves the current level, so a raised brightness stays.
    if (increase) {
      WindowManager.LayoutParams layoutParams =
          requireActivity().getWindow().getAttributes();
      layoutParams.screenBrightness = 1f;
      requireActivity().getWindow().setAttributes(layoutParams);
    }
  }

  private void onRatioChanged(Float ratio) {
    // Positive values add to the oval's starting ratio and accumulate: 0.68 followed by 0.05 and
    // then 0.02 gives 0.75. Zero or negative values are ignored.
    if (ratio > 0) {
      ovalView.setInitRatio(ovalView.getInitRatio() + ratio);
    }
  }

  private void onCaptureClicked(View v) {
    CaptureSessionDetector livenessDetector = viewModel.detector;
    livenessDetector.captureRequested.set(true);
    // In 2D mode the countdown timer is created and started only while no timer exists, so later
    // clicks keep the running one.
    if (livenessDetector.mode == CaptureMode.MODE_2D && livenessDetector.timer == null) {
      livenessDetector.timer =
          new CaptureTimer(livenessDetector, AppContainer.getInstance().getConfig().getTimerDurationInMilliseconds()).start();
    }
    // setValue dispatches synchronously to active observers, so onCaptureStateChanged handles
    // PRE_CAPTURE_START before this method returns; it must run on the main thread, as a click
    // handler does.
    livenessDetector.stateLiveData.setValue(CaptureState.PRE_CAPTURE_START);
  }

  private void resetUi() {
    hideMessage();
    faceQuality = FrameQuality.BAD;
    // Back to -1, so the longer wait before the first warning sound applies again.
    distanceHintCount = -1;
    hintText.setText("");
    captureButton.setVisibility(View.VISIBLE);
    setProgressVisible(View.INVISIBLE);
    // 1000 is the full-bar value on the same scale updateCountdown uses; the label shows whole
    // seconds, so 5000 ms appears as "5".
    progressBar.setProgress(1000);
    countdownText.setText(String.valueOf(AppContainer.getInstance().getConfig().getTimerDurationInMilliseconds()
        / 1000L));

    captureButton.setEnabled(false);
    FaceOverlayView faceOverlay = ovalView.overlay;
    faceOverlay.setCurrentRatio(faceOverlay.getInitRatio());
    faceOverlay.setCurrentDiameterRatio(faceOverlay.getInitDiameterRatio());
    ovalView.lottieView.setVisibility(View.INVISIBLE);
    ovalView.lottieView.cancelAnimation();
  }

  private void showCaptureError(NorritixException e) {
    viewModel.stopCapture();
    ((FaceetActivity) requireActivity()).handleError(logTag, e);
  }

  private void updateCountdown(long remainingMs) {
    // Scales the remaining time to thousandths of the full duration: 2500 ms left of 5000 gives
    // 500. The label uses integer division, so 2500 ms shows "2".
    progressBar.setProgress(
        (int) ((remainingMs * 1000L)
            / AppContainer.getInstance().getConfig().getTimerDurationInMilliseconds())
    );
    countdownText.setText(String.valueOf(remainingMs / 1000L));
  }

  private void setProgressVisible(int visibility) {
    int duration = getResources().getInteger(IntegerIds.fadeDuration);
    if (progressLayout.getVisibility() != visibility) {
      if (visibility == View.VISIBLE) {
        // Fading in starts from alpha 0 after the view is made visible; setListener(null) drops a
        // VisibilityAnimatorListener left over from an earlier fade-out so it is not attached to
        // this animation.
        progressLayout.setAlpha(0f);
        progressLayout.setVisibility(visibility);
        progressLayout.animate().alpha(1f).setDuration(duration).setListener(null);
      } else {
        progressLayout.animate()
            .alpha(0f)
            .setDuration(duration)
            .setListener(new VisibilityAnimatorListener(this, visibility));
      }
    }
  }

  private void showMessage(String message) {
    // While a hint is on screen, new hints are dropped, not queued; the flag is cleared by
    // hideMessage or through setMessageShowing.
    if (!messageShowing) {
      messageShowing = true;
      hintText.setText(message);
      // After 500 ms the overlay jumps to full alpha with zero duration, and HintFadeListener then
      // fades it out again.
      messageOverlay
          .animate()
          .alpha(1f)
          .setDuration(0)
          .setStartDelay(500L)
          .setListener(new HintFadeListener(this))
          .start();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    ovalView.hidePreview();
    viewModel.stopCapture();
    motionMonitor.stop();
    // The player is released and the reference cleared, so later isPlaying checks in this class
    // see null instead of a released player, which would throw.
    MediaPlayer mediaPlayer = soundPlayer.mediaPlayer;
    if (mediaPlayer != null) {
      mediaPlayer.release();
      soundPlayer.mediaPlayer = null;
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
  ) {
    SdkInitializer.initialize(SdkInitializer.getActivity(this.getContext()));

    ((FaceetActivity) requireActivity()).setHeaderVisibility(View.VISIBLE);
    motionMonitor = MotionSensorMonitor.getInstance(this.getContext());
    soundPlayer = new SoundPlayer();
    return inflater.inflate(LayoutIds.fragmentVideoRecorder, container, false);
  }

  @Override
  public void onStart() {
    super.onStart();
    ovalView.showPreview();
    motionMonitor.start();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    FaceetActivity norritixActivity = (FaceetActivity) requireActivity();
    // FLAG_SECURE keeps the window out of screenshots and non-secure displays, and it is set only
    // when the activity enables it.
    if (norritixActivity.isSecureScreenEnabled()) {
      requireActivity().getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_SECURE,
          WindowManager.LayoutParams.FLAG_SECURE
      );
    }
    requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Order matters: the launcher must exist before requestCameraPermission, mode must be set
    // before bindViews, and the views must be bound before observeViewModel delivers values to
    // them.
    initLaunchers();
    requestCameraPermission();
    bindViews(view);
    observeViewModel();
    norritixActivity.onPageReady();
  }
}
