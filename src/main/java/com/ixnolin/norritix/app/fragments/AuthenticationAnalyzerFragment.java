/*
 * Gives ProgressFragment an AnalyzerViewModel scoped to the host activity; the factory only runs
 * when none exists yet, so later calls return that instance whatever the capture mode.
 */
package com.ixnolin.norritix.app.fragments;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.model.CaptureMode;

import factories.AnalyzerViewModelFactory;

import app.liveness2.ProgressFragment;

import viewmodels.AnalyzerViewModel;

public final class AuthenticationAnalyzerFragment extends ProgressFragment {
    @NonNull
    @Override
    public AnalyzerViewModel viewModelFor(@NonNull CaptureMode captureMode) {
        return new ViewModelProvider(requireActivity(), new AnalyzerViewModelFactory(this, captureMode))
                .get(AnalyzerViewModel.class);
    }
}
