/*
 * Lets a ViewModelProvider build AnalyzerViewModel, which needs the Application and a capture mode
 * rather than a no-argument constructor.
 */
package factories;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.model.CaptureMode;

import viewmodels.AnalyzerViewModel;

/**
 * Builds the AnalyzerViewModel from the application and the capture mode.
 */
public final class AnalyzerViewModelFactory implements ViewModelProvider.Factory {
    public final Fragment fragment;
    public final CaptureMode captureMode;

    public AnalyzerViewModelFactory(Fragment fragment, CaptureMode captureMode) {
        this.fragment = fragment;
        this.captureMode = captureMode;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // Ignores modelClass and always returns an AnalyzerViewModel. requireActivity throws
        // IllegalStateException if the fragment is not attached when the provider first creates
        // the model.
        return new AnalyzerViewModel(fragment.requireActivity().getApplication(), captureMode);
    }
}
