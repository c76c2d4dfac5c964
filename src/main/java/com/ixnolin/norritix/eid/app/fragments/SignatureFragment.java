/*
 * Shows a signature drawing view and a next button that asks the activity to move to the next
 * step. The drawing view reports to a SignatureFragmentListener built around this fragment, and
 * back presses go to a SignatureBackCallback registered against the fragment's lifecycle.
 */
package com.ixnolin.norritix.eid.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixnolin.norritix.eid.app.custom_views.ProgressButtonView;
import com.ixnolin.norritix.eid.app.custom_views.SignatureDrawerView;

import resources.IdResources;
import resources.LayoutIds;

import app.eid2.EidActivity;

import callbacks.SignatureBackCallback;
import callbacks.SignatureFragmentListener;

public final class SignatureFragment extends Fragment {

    public ProgressButtonView submitButton;

    public final void bindViews(@NonNull View root) {
        submitButton = root.findViewById(IdResources.nextButtonId);
        submitButton.setOnClickListener(this::onDoneClick);
        SignatureDrawerView signatureView = root.findViewById(IdResources.signatureViewId);
        signatureView.setListener(new SignatureFragmentListener(this));
    }

    /**
     * The click runs no check of its own before asking the activity to move on.
     */
    public final void onDoneClick(View view) {
        ((EidActivity) requireActivity()).navigateToNext(null);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tied to this fragment's lifecycle, so the callback handles back only while the fragment
        // is started and is removed once it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new SignatureBackCallback(this));
    }

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.signatureLayout, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs for each new view, so a recreated view gets fresh click and drawing
        // listeners.
        bindViews(view);
    }
}
