/*
 * Bridges camera-oval events to the liveness detector held in the fragment's view model.
 * startRecording attaches the detector's frame listener to its analyzer and marks the session
 * started. onFrameProcessed hands each frame and face box to the detector. onRecordingFinished
 * reopens oval movement and, once capture has reached FINISHED, hides the animation and tells the
 * host activity. Recording errors go to the fragment's error display.
 */
package com.ixnolin.norritix.core.app.fragments;

import android.view.View;

import app.liveness.CameraFrame;
import app.liveness.CaptureState;
import app.liveness.FaceBounds;
import app.liveness.FaceFrameAnalyzer;
import app.liveness.FrameListener;
import app.liveness.CaptureSessionDetector;
import app.liveness.ShowableNorritixException;

import com.ixnolin.norritix.core.app.custom_views.CameraOvalView;

import activities.FaceetActivity;
import listeners.CameraOvalListener;

public final class VideoRecorderCallback implements CameraOvalListener {
    public final VideoRecorderFragment fragment;

    @Override
    public final void startRecording() {
        CaptureSessionDetector livenessDetector = VideoRecorderFragment.getViewModel(fragment).detector;
        FaceFrameAnalyzer frameAnalyzer = livenessDetector.frameAnalyzer;
        FrameListener frameListener = livenessDetector.frameListener;
        // The listener list is changed while holding the analyzer's monitor, so any code that
        // locks the same object sees a consistent list.
        synchronized (frameAnalyzer) {
            frameAnalyzer.listeners.add(frameListener);
        }
        // postValue hands the state to the main thread asynchronously; the started flag is set
        // only after the listener is attached.
        livenessDetector.stateLiveData.postValue(CaptureState.BEFORE_START);
        livenessDetector.livenessStarted.set(true);
    }

    @Override
    public final void onRecordingError(ShowableNorritixException exception) {
        VideoRecorderFragment.showError(fragment, exception);
    }

    @Override
    public final void onFrameProcessed(CameraFrame cameraFrame, FaceBounds faceBounds) {
        VideoRecorderFragment.getViewModel(fragment).detector.analyzeFrame(cameraFrame, faceBounds);
    }

    @Override
    public final void onRecordingFinished() {
        // Only a FINISHED state hides the animation and ends capture in the activity; any other
        // state just re-enables oval movement below.
        if (VideoRecorderFragment.getCaptureState(fragment) == CaptureState.FINISHED) {
            CameraOvalView cameraOvalView = VideoRecorderFragment.getOvalView(fragment);
            cameraOvalView.lottieView.setVisibility(View.INVISIBLE);
            cameraOvalView.lottieView.cancelAnimation();
            ((FaceetActivity) fragment.requireActivity()).onCaptureFinished();
        }
        // Runs on every finish, whatever the capture state.
        VideoRecorderFragment.getViewModel(fragment).detector.canMoveOval.set(true);
    }

    public VideoRecorderCallback(VideoRecorderFragment fragment) {
        this.fragment = fragment;
    }
}
