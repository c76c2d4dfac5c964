/*
 * Shows the guide screen and hands the continue press to the hosting FaceetActivity through
 * onGuideContinue. onViewCreated binds the continue button and the mode hint, hides the hint when
 * the activity's capture mode is MODE_2D, and reports the page as ready. Back presses go to
 * UserGuideBackCallback, which is registered in onCreate for this fragment's lifecycle.
 */
package com.ixnolin.norritix.core.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.liveness.SdkInitializer;

import app.liveness2.UserGuideBackCallback;

import com.ixnolin.norritix.core.app.custom_views.RoundedButton;

import resources.Ids;
import resources.LayoutIds;

import activities.FaceetActivity;

import app.model.CaptureMode;

public final class UserGuideFragment extends Fragment {

    private RoundedButton continueButton;
    private AppCompatTextView modeHint;

    private void onContinueClicked(View v) {
        ((FaceetActivity) requireActivity()).onGuideContinue();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new UserGuideBackCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SdkInitializer.initialize(SdkInitializer.getActivity(this.getContext()));

        ((FaceetActivity) requireActivity()).setHeaderVisibility(View.VISIBLE);
        return inflater.inflate(LayoutIds.fragmentUserGuide, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        continueButton = view.findViewById(Ids.guideContinueButton);
        modeHint = view.findViewById(Ids.guideModeHint);

        FaceetActivity norritixActivity = (FaceetActivity) requireActivity();
        // GONE takes the hint out of layout entirely in 2D mode; any other capture mode, including
        // a null one, shows it.
        modeHint.setVisibility(norritixActivity.getCaptureMode() == CaptureMode.MODE_2D ? View.GONE : View.VISIBLE);
        continueButton.setOnClickListener(v -> onContinueClicked(v));
        norritixActivity.onPageReady();
    }
}
