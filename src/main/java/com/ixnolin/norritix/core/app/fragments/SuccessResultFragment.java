/*
 * Shows the success screen after a capture and returns its token to the hosting FaceetActivity.
 * The token is read from the "ARG_TOKEN" argument in onCreate. onViewCreated binds the views,
 * reports a missing or empty token as an UnknownErrorException, wires the continue button and
 * signals that the page is ready. Pressing continue calls finishWithResult with true and the
 * stored token.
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

import app.liveness2.IgnoreBackCallback;

import com.ixnolin.norritix.core.app.custom_views.RoundedButton;
import com.ixnolin.norritix.core.business.exceptions.UnknownErrorException;

import resources.Ids;
import resources.LayoutIds;
import resources.Strings;

import activities.FaceetActivity;

import app.norritix.LogTag;

public final class SuccessResultFragment extends Fragment {

    private RoundedButton continueButton;
    private String token;
    private static final String logTag = LogTag.createTag(SuccessResultFragment.class);

    private void bindViews(View view) {
        continueButton = view.findViewById(Ids.successContinueButton);

        // Callers whose name contains "AuthenticationActivity" get the authentication subtitle
        // instead of the layout default.
        if (((FaceetActivity) requireActivity()).getCallerName().contains("AuthenticationActivity")) {
            AppCompatTextView subtitle = view.findViewById(Ids.successSubtitle);
            subtitle.setText(Strings.authSuccessSubtitle);
        }
    }

    private void onContinueClicked(View v) {
        ((FaceetActivity) requireActivity()).finishWithResult(true, token);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = requireArguments().getString("ARG_TOKEN");
        // IgnoreBackCallback is tied to this fragment's lifecycle, so it is dropped when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new IgnoreBackCallback());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SdkInitializer.initialize(SdkInitializer.getActivity(this.getContext()));

        ((FaceetActivity) requireActivity()).setHeaderVisibility(View.INVISIBLE);
        return inflater.inflate(LayoutIds.fragmentSuccessResult, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // The error is reported, but setup carries on afterwards: the button is still wired and
        // onPageReady still runs.
        if (token == null || token.isEmpty()) {
            ((FaceetActivity) requireActivity()).handleError(logTag, new UnknownErrorException());
        }

        continueButton.setOnClickListener(v -> onContinueClicked(v));
        ((FaceetActivity) requireActivity()).onPageReady();
    }
}
