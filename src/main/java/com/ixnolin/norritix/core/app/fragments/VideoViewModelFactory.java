/*
 * Builds the activity-scoped LivenessViewModel for VideoRecorderFragment, ignoring the requested
 * class and passing the application plus the fragment's capture mode, which must already be set
 * when create runs.
 */
package com.ixnolin.norritix.core.app.fragments;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.liveness.LivenessViewModel;

public final class VideoViewModelFactory implements ViewModelProvider.Factory {
    public final VideoRecorderFragment fragment;

    @Override
    public final ViewModel create(Class modelClass) {
        return new LivenessViewModel(fragment.requireActivity().getApplication(),
                VideoRecorderFragment.getMode(fragment));
    }

    public VideoViewModelFactory(VideoRecorderFragment fragment) {
        this.fragment = fragment;
    }
}
