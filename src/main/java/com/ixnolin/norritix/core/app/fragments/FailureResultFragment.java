/*
 * Shows the result screen after a failed capture, with up to two error cards built from an
 * ErrorType list passed in the "ARG_ERRORS" argument. onCreate reads the list and registers the
 * back handler. onViewCreated binds the views, lets updateErrorViews choose between the no-error
 * layout and the error cards, and then tells the hosting FaceetActivity that the page is ready.
 * Each card's title and hint come from getErrorTexts, and the continue button hands control back
 * to the activity through onFailureContinue.
 */
package com.ixnolin.norritix.core.app.fragments;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.liveness.SdkInitializer;

import app.liveness2.FailureBackCallback;

import com.ixnolin.norritix.core.app.custom_views.RoundedButton;
import com.ixnolin.norritix.core.app.custom_views.WarningView;

import resources.Ids;
import resources.LayoutIds;
import resources.Strings;

import activities.FaceetActivity;

import app.model.ErrorType;

import java.io.Serializable;
import java.util.ArrayList;

public final class FailureResultFragment extends Fragment {

    private RoundedButton continueButton;
    private View noErrorView;
    private View errorsView;
    private WarningView firstErrorView;
    private WarningView secondErrorView;
    /**
     * Raw list of ErrorType values; elements are cast to ErrorType when read, and only the first
     * two are ever displayed.
     */
    private ArrayList errors;

    /**
     * Maps an error type to its title and hint strings and returns them as a two-element array,
     * title at index 0 and hint at index 1, which is the order showErrors reads them in.
     */
    private String[] getErrorTexts(ErrorType errorType) {
        int titleId = 0;
        int hintId = 0;
        switch (errorType) {
            case LENS:
                titleId = Strings.lensErrorTitle;
                hintId = Strings.lensErrorHint;
                break;
            case SOUND:
                titleId = Strings.soundErrorTitle;
                hintId = Strings.soundErrorHint;
                break;
            case SENSOR:
                titleId = Strings.sensorErrorTitle;
                hintId = Strings.sensorErrorHint;
                break;
            case MOVE_CLOSE:
                titleId = Strings.moveCloseErrorTitle;
                hintId = Strings.moveCloseErrorHint;
                break;
            case OUT_OF_FRAME_3D:
                titleId = Strings.outOfFrame3dErrorTitle;
                hintId = Strings.outOfFrame3dErrorHint;
                break;
            case OUT_OF_FRAME_2D:
                titleId = Strings.outOfFrame2dErrorTitle;
                hintId = Strings.outOfFrame2dErrorHint;
                break;
        }

        return new String[]{getString(titleId), getString(hintId)};
    }

    private void bindViews(View view) {
        continueButton = view.findViewById(Ids.failureContinueButton);
        noErrorView = view.findViewById(Ids.noErrorLayout);
        errorsView = view.findViewById(Ids.errorsLayout);
        firstErrorView = view.findViewById(Ids.firstWarningView);
        secondErrorView = view.findViewById(Ids.secondWarningView);

        continueButton.setOnClickListener(v -> onContinueClicked(v));

        // Callers whose name contains "AuthenticationActivity" get the authentication subtitle;
        // every other caller keeps the layout's default text.
        if (((FaceetActivity) requireActivity()).getCallerName().contains("AuthenticationActivity")) {
            AppCompatTextView subTitleTextView = view.findViewById(Ids.failureSubtitle);
            subTitleTextView.setText(Strings.authFailureSubtitle);
        }
    }

    private void onContinueClicked(View v) {
        ((FaceetActivity) requireActivity()).onFailureContinue();

    }

    private void updateErrorViews() {
        // A list holding only SOUND counts as no error and shows the no-error layout, while SOUND
        // alongside another error still gets a card.
        if (errors == null || errors.isEmpty() || (errors.size() == 1 && errors.contains(ErrorType.SOUND))) {
            showNoErrors();
        } else {
            showErrors();
        }
    }

    private void showNoErrors() {
        errorsView.setVisibility(View.GONE);
        noErrorView.setVisibility(View.VISIBLE);
    }

    private void showErrors() {
        errorsView.setVisibility(View.VISIBLE);
        noErrorView.setVisibility(View.GONE);

        // Only indexes 0 and 1 are read, so a third or later error is never shown.
        ErrorType firstError = null;
        if (errors.size() > 0) {
            firstError = (ErrorType) errors.get(0);
        }
        ErrorType secondError = null;
        if (errors.size() > 1) {
            secondError = (ErrorType) errors.get(1);
        }

        if (firstError != null) {
            firstErrorView.setVisibility(View.VISIBLE);
            String[] errorTexts = getErrorTexts(firstError);
            firstErrorView.setTitle(errorTexts[0]);
            firstErrorView.setHint(errorTexts[1]);
        } else {
            showNoErrors();
        }

        if (secondError != null) {
            // A SOUND error in second place is hidden when the media volume is at least half,
            // while a SOUND error in first place is shown regardless of volume.
            if (secondError == ErrorType.SOUND && isVolumeHigh()) {
                secondErrorView.setVisibility(View.GONE);
            } else {
                secondErrorView.setVisibility(View.VISIBLE);
                String[] errorTexts = getErrorTexts(secondError);
                secondErrorView.setTitle(errorTexts[0]);
                secondErrorView.setHint(errorTexts[1]);
            }
        } else {
            secondErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the music stream's current volume to its maximum as a float ratio; for example 8 of
     * 15 gives about 0.53 and counts as high, while 7 of 15 gives about 0.47 and does not.
     */
    private boolean isVolumeHigh() {
        AudioManager audioManager = (AudioManager) requireActivity().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);

        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC) >= 0.5) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing argument, or one that is not an ArrayList, leaves an empty list, which
        // updateErrorViews shows as the no-error layout.
        Serializable errorsArg = requireArguments().getSerializable("ARG_ERRORS");
        errors = errorsArg instanceof ArrayList ? (ArrayList) errorsArg : new ArrayList();
        // With this fragment as the lifecycle owner, FailureBackCallback is active only while the
        // fragment is started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new FailureBackCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SdkInitializer.initialize(SdkInitializer.getActivity(this.getContext()));

        ((FaceetActivity) requireActivity()).setHeaderVisibility(View.VISIBLE);
        return inflater.inflate(LayoutIds.fragmentFailureResult, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before updateErrorViews, which changes their visibility and text.
        bindViews(view);
        updateErrorViews();
        ((FaceetActivity) requireActivity()).onPageReady();
    }
}
